/*
 * Loads one Parquet data set per TableName value from the subdirectory of the root path named
 * after that table, registers each as a temporary SQL table under the same name, and returns the
 * data frames keyed by that name.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.spark.sql.DataFrame;
import org.apache.spark.sql.SQLContext;

public class TablesRegistrator {
    private final FileSystem fileSystem;
    private final SQLContext sqlContext;

    public TablesRegistrator(FileSystem fileSystem, SQLContext sqlContext) {
        this.fileSystem = fileSystem;
        this.sqlContext = sqlContext;
    }


    public Map<String, DataFrame> registerTables(Path rootPath) throws IOException {
        Map<String, DataFrame> dataFrames = new HashMap<>();
        for (TableName tableName : TableName.values()) {
            DataFrame dataFrame = registerTable(rootPath, tableName.getName());
            dataFrames.put(tableName.getName(), dataFrame);
        }
        return dataFrames;
    }

    private DataFrame registerTable(Path rootPath, String dataName) throws IOException {
        Path tablePath = new Path(rootPath, dataName);
        // Any .metadata entry in the table directory is removed recursively before the directory
        // is read as Parquet.
        fileSystem.delete(new Path(tablePath, ".metadata"), true);
        DataFrame dataFrame = sqlContext.parquetFile(tablePath.toUri().toString());
        dataFrame.registerTempTable(dataName);
        return dataFrame;
    }

}
