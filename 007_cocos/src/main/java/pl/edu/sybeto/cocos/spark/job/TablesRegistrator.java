/*
 * Reads parquet table directories from a Hadoop FileSystem into Spark RDDs and maps their rows to
 * the table's input class. getTable chains the two steps: registerTable loads the directory, with
 * optional column selection and a where filter, and mapTable converts each GenericRowWithSchema
 * through Mapper. registerTables runs getTable for every automapped table and keys the results by
 * table. The SQLContext and the global parallelism multiplier are fixed when the object is built.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.DataFrame;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.catalyst.expressions.GenericRowWithSchema;

public class TablesRegistrator {

    private static final String EXTENDED_PREFIX = "extended";

    private final FileSystem fileSystem;
    private final JavaSparkContext sparkContext;
    private final SQLContext sqlContext;
    private final int globalMultiplier;

    private static final int DEFAULT_PARALLELISM_MULTIPLIER = 2;
    private static final String PARALLELISM_KEY = "spark.parallelism.multiplier";

    public int getParallelism(SparkTableBase<?> table){
        // The product is used only when both multipliers differ from 1. Example: SUBHALO (6) with
        // the default global multiplier 2 and 8 default parallelism gives 6*2*8 = 96; SIMULATION
        // (1) gives 8, and setting the global multiplier to 1 gives 8 for every table.
        return ((table.getMultiplier() != 1 && globalMultiplier != 1)? table.getMultiplier()*globalMultiplier : 1) * sparkContext.defaultParallelism(); 
    }
    
    public TablesRegistrator(FileSystem fileSystem, JavaSparkContext sparkContext) {
        this.fileSystem = fileSystem;
        this.sparkContext = sparkContext;
        sqlContext = new SQLContext(sparkContext);
        globalMultiplier = this.sparkContext.getConf().getInt(PARALLELISM_KEY, DEFAULT_PARALLELISM_MULTIPLIER);
    }

    public Map<SparkTableBase<?>,JavaRDD<?>> registerTables(Path rootPath, SparkTableBase<?>[] tables) throws IOException {
        // The TreeMap orders keys by compareTo, so the same table given twice keeps only the RDD
        // loaded last.
        Map<SparkTableBase<?>,JavaRDD<?>> rdds = new TreeMap<>();
        for (SparkTableBase<?> table : tables) {
            if (table.isAutomap())
                rdds.put(table,getTable(rootPath, table));
        }
        return rdds;
    }

    public JavaRDD<?> getTable(Path rootPath, SparkTableBase<?> table) throws IOException {
         JavaRDD<GenericRowWithSchema> result = registerTable(rootPath, table.getName());
         return mapTable(table, result);
    }

    @SuppressWarnings("unchecked")
    public <O> JavaRDD<O> mapTable(SparkTableBase<?> table, JavaRDD<GenericRowWithSchema> result) {
        JavaRDD<O> mapped = result.map(row -> {
            // Each element must be a GenericRowWithSchema so its own schema is available to the
            // mapper.
            return (O) Mapper.INSTANCE.mapObject(row, row.schema(), table.getInputClass());
        }).setName(result.name() + "_obj");
        return mapped;
    }

    public JavaRDD<GenericRowWithSchema> registerTable(Path rootPath, String dataName, List<String> columns, String whereCondition) throws IOException {
        Path tablePath = new Path(rootPath, dataName);
        // fall back to the prefixed directory when the plain one is missing
        if (!fileSystem.exists(tablePath) && !dataName.startsWith(EXTENDED_PREFIX)) {
            // The recursion happens at most once, because the prefixed name fails the startsWith
            // check; the returned RDD then carries the prefixed name.
            dataName = EXTENDED_PREFIX + dataName;
            return registerTable(rootPath, dataName, columns, whereCondition);
        }
        Path metadata = new Path(tablePath, ".metadata");
        // A .metadata subdirectory is deleted recursively before the parquet read, so the read
        // runs on the directory without it.
        if (fileSystem.exists(metadata)) {
            fileSystem.delete(new Path(tablePath, ".metadata"), true);
        }
        DataFrame dataFrame = sqlContext.read().parquet(tablePath.toUri().toString());
        // A null or empty column list keeps all columns.
        if (columns != null && columns.size() > 0) {
            Column[] frameColumns = new Column[columns.size()];
            for (int i = 0; i < columns.size(); i++) {
                frameColumns[i] = dataFrame.col(columns.get(i));
            }
            dataFrame = dataFrame.select(frameColumns);
        }
        // A null, empty or whitespace-only condition leaves the rows unfiltered.
        if (StringUtils.isNotBlank(whereCondition)){
            dataFrame = dataFrame.where(whereCondition);   
        }
        // Each Row is cast to GenericRowWithSchema, which mapTable depends on for row.schema().
        return dataFrame.toJavaRDD().
                map((Row r) -> (GenericRowWithSchema) r).
                setName(dataName);

    }
    public JavaRDD<GenericRowWithSchema> registerTable(Path rootPath, String dataName, String... columns) throws IOException {
        // With no columns the list is empty, so all columns are read, and no where condition is
        // applied.
        return registerTable(rootPath, dataName, Arrays.asList(columns), null);
    }
}
