/*
 * Sets up the shared plumbing of a Spark job. The constructor registers with Kryo the input and
 * output classes of every table from getSparkTables, along with their superclasses and a few
 * Spark, Scala and Trove types. It then copies spark.hadoop.* settings into a Hadoop
 * Configuration, creates the Spark and SQL contexts, file system and shell, registers the tables
 * under rootPath through TablesRegistrator into rdds, and deletes the output directories of tables
 * flagged for overwrite. Subclasses transform the RDDs with helpers that name each result after
 * its parent, then call saveRdds to write each table as Parquet under outputDirectory.
 */
package pl.edu.sybeto.cocos.spark.job;

import com.google.common.base.Optional;

import gnu.trove.map.hash.THashMap;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.FsShell;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.Logger;
import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaPairRDD;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.api.java.function.FlatMapFunction;
import org.apache.spark.api.java.function.Function;
import org.apache.spark.api.java.function.PairFlatMapFunction;
import org.apache.spark.api.java.function.PairFunction;
import org.apache.spark.sql.DataFrame;
import org.apache.spark.sql.DataFrameWriter;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.SaveMode;
import org.apache.spark.sql.catalyst.expressions.GenericRowWithSchema;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

import scala.Tuple2;

public abstract class ProcessBase implements Serializable{
	
	private static final long serialVersionUID = -5278944342030796236L;
	protected static final Logger LOGGER = Logger.getLogger(ProcessBase.class);
	protected final JavaSparkContext jsc;
	protected final SQLContext sqlContext;
	protected final Path outputDirectory;
	protected final Path inputDirectory;
	// raw JavaRDD: each job reads a table back at its own row type
	@SuppressWarnings("rawtypes")
	protected final Map<SparkTableBase<?>, JavaRDD> rdds;
	protected final FileSystem fileSystem;
	protected final FsShell shell;
	protected final TablesRegistrator tablesRegistrator;
	protected final Double boxSize;
	protected final Integer partitionsCount;

	/**
	 * Returns the class plus all its superclasses, or an empty set for null, so a table without an
	 * input or output class adds nothing.
	 */
	protected Set<Class<?>> registerKryoClass(Class<?> clz) {

		Set<Class<?>> classesToRegister = new HashSet<>();
		if (clz != null) {
			classesToRegister.add(clz);
			classesToRegister.addAll(ClassUtils.getAllSuperclasses(clz));
		}
		return classesToRegister;
	}

	/**
	 * getSparkTables is called from this constructor before any subclass field is assigned, so its
	 * result must not depend on subclass instance fields; it is called three times and must return
	 * the same tables each time.
	 */
	public ProcessBase(Path rootPath, Path outputDirectory, double boxSize, int partitionsCount, SparkConf sparkConf) throws Exception {

		this.outputDirectory = outputDirectory;
		this.inputDirectory = rootPath;
		// Uses a set, so classes shared by several tables are registered once.
		Set<Class<?>> classesToRegister = new HashSet<>();
		for (SparkTableBase<?> sparkTable : getSparkTables()) {
			classesToRegister.addAll(registerKryoClass(sparkTable.getInputClass()));
			classesToRegister.addAll(registerKryoClass(sparkTable.getOutputClass()));
		}
		classesToRegister.addAll(registerKryoClass(GenericRowWithSchema.class));
		classesToRegister.addAll(registerKryoClass(StructType.class));
		classesToRegister.addAll(registerKryoClass(StructField.class));
		classesToRegister.addAll(registerKryoClass(Tuple2[].class));
		classesToRegister.addAll(registerKryoClass(THashMap.class));
		// Must happen before the JavaSparkContext is created below, since the context takes its
		// configuration at creation.
		sparkConf.registerKryoClasses(classesToRegister.toArray(new Class[] {}));
		// pass spark.hadoop.* settings on to the Hadoop configuration
		Configuration config = new Configuration(true);
		for (Tuple2<String, String> confEntry : sparkConf.getAll()) {
			// A key spark.hadoop.a.b is set as a.b; all other keys are ignored.
			if (confEntry._1.startsWith("spark.hadoop.")) {
				config.set(confEntry._1.substring("spark.hadoop.".length()), confEntry._2);
			}
		}
		jsc = new JavaSparkContext(sparkConf);
		this.boxSize = boxSize;
		this.partitionsCount = partitionsCount;
		sqlContext = new SQLContext(jsc.sc());
		fileSystem = rootPath.getFileSystem(config);
		shell = new FsShell(config);
		this.tablesRegistrator = new TablesRegistrator(fileSystem, jsc);

		// rdds starts with the RDDs the registrator reads under rootPath for these tables; saveRdd
		// looks tables up in it and saveRdds walks all its entries.
		this.rdds = (Map) tablesRegistrator.registerTables(rootPath, getSparkTables());
		for (SparkTableBase<?> tableBase : getSparkTables()) {
			if (tableBase.isShouldOverwrite()) {
				// getPath drops the scheme and authority, so the path is resolved against the
				// configuration's default file system; a missing directory only gives a nonzero
				// exit code, which is not checked. Deleting here lets saveRdds, which refuses
				// existing targets, write these tables again.
				shell.run(new String[] { "-rm", "-r", outputDirectory.toUri().getPath() + "/" + tableBase.getResultTable() });
			}
		}

	}

	/**
	 * Writes nothing when the table has no result name or no RDD in rdds. Otherwise the DataFrame
	 * schema is taken from the output class as a JavaBean, and the Parquet output lands in
	 * outputDirectory/resultTable, split into subdirectories by the partitionBy columns if any are
	 * given.
	 */
	protected void saveRdd(SparkTableBase<?> table, SaveMode mode) throws Exception {
		if (StringUtils.isBlank(table.getResultTable())) {
			return;
		}
		JavaRDD<?> tableRdd = rdds.get(table);
		if (tableRdd == null) {
			return;
		}

		String resultTableName = table.getResultTable();
		DataFrame frame = sqlContext.createDataFrame(tableRdd, table.getOutputClass());
		Path path = new Path(outputDirectory, resultTableName);
		DataFrameWriter writer = frame.write().mode(mode);
		String[] partitionBy = table.getPartitionBy();
		if ((partitionBy != null) && (partitionBy.length > 0)) {
			writer = writer.partitionBy(partitionBy);
		}
		writer.parquet(path.toUri().toString());

	}

	/**
	 * ErrorIfExists makes the write throw when a target already exists, so a table whose output
	 * directory is present fails unless it was flagged for overwrite and removed by the
	 * constructor.
	 */
	protected void saveRdds() throws Exception {
		for (Map.Entry<SparkTableBase<?>, JavaRDD> rddEntry : rdds.entrySet()) {
			saveRdd(rddEntry.getKey(), SaveMode.ErrorIfExists);
		}
	}

	protected abstract SparkTableBase<?>[] getSparkTables();

	/**
	 * Each helper names its output after its input plus a suffix, so a chain reads back as its
	 * steps: an RDD named particle that is mapped and then filtered is named particle_m_f.
	 */
	protected <I, O> JavaRDD<O> map(JavaRDD<I> input, Function<I, O> mapping) {
		JavaRDD<O> output = input.map(mapping);
		setName(output, input.name() + "_m");
		return output;
	}

	/**
	 * Names the result oldName_key_by_keyName but, like mapToPair, repartition and the parallelize
	 * helpers, sets the name directly without logging the RDD id.
	 */
	protected <K, V> JavaPairRDD<K, V> keyBy(JavaRDD<V> rdd, Function<V, K> keyFunc, String keyName) {
		String oldName = rdd.name();
		JavaPairRDD<K, V> output = rdd.keyBy(keyFunc);
		output.setName(oldName + "_key_by_" + keyName);
		return output;
	}

	protected <IK, IV, K> JavaPairRDD<K, Tuple2<IK, IV>> keyBy(JavaPairRDD<IK, IV> rdd, Function<Tuple2<IK, IV>, K> keyFunc, String keyName) {
		String oldName = rdd.name();
		JavaPairRDD<K, Tuple2<IK, IV>> output = rdd.keyBy(keyFunc);
		output.setName(oldName + "_key_by_" + keyName);
		return output;
	}

	protected <K, V, K1, V1> JavaPairRDD<K1, V1> mapToPair(JavaPairRDD<K, V> rdd, PairFunction<Tuple2<K, V>, K1, V1> mapping) {
		JavaPairRDD<K1, V1> output = rdd.mapToPair(mapping);
		output.setName(rdd.name() + "_m2p");

		return output;
	}

	protected <I, K1, V1> JavaPairRDD<K1, V1> mapToPair(JavaRDD<I> rdd, PairFunction<I, K1, V1> mapping) {
		JavaPairRDD<K1, V1> output = rdd.mapToPair(mapping);
		output.setName(rdd.name() + "_m2p");

		return output;
	}

	protected <I> JavaRDD<I> repartition(JavaRDD<I> rdd, int partitions) {
		JavaRDD<I> output = rdd.repartition(partitions);
		output.setName(rdd.name() + "_partitioned");
		return output;
	}

	protected <K, V> JavaPairRDD<K, V> repartition(JavaPairRDD<K, V> rdd, int partitions) {
		JavaPairRDD<K, V> output = rdd.repartition(partitions);
		output.setName(rdd.name() + "_partitioned");
		return output;
	}

	protected <K, V, O> JavaRDD<O> map(JavaPairRDD<K, V> input, Function<Tuple2<K, V>, O> mapping) {
		JavaRDD<O> output = input.map(mapping);
		setName(output, input.name() + "_m");
		return output;
	}

	protected <I, O> JavaRDD<O> flatMap(JavaRDD<I> input, FlatMapFunction<I, O> mapping) {
		JavaRDD<O> output = input.flatMap(mapping);
		setName(output, input.name() + "_fm");
		return output;
	}

	protected <I, K, V> JavaPairRDD<K, V> flatMapToPair(JavaRDD<I> input, PairFlatMapFunction<I, K, V> mapping) {
		JavaPairRDD<K, V> output = input.flatMapToPair(mapping);
		setName(output, input.name() + "_fmp");
		return output;
	}

	protected <IK, IV, K, V> JavaPairRDD<K, V> flatMapToPair(JavaPairRDD<IK, IV> input,
			PairFlatMapFunction<Tuple2<IK, IV>, K, V> mapping) {
		JavaPairRDD<K, V> output = input.flatMapToPair(mapping);
		setName(output, input.name() + "_fmp");
		return output;
	}

	protected <K, V> JavaRDD<K> keys(JavaPairRDD<K, V> input) {
		JavaRDD<K> output = input.keys();
		setName(output, input.name() + "_keys");
		return output;
	}

	protected <K, V> JavaRDD<V> values(JavaPairRDD<K, V> input) {
		JavaRDD<V> output = input.values();
		setName(output, input.name() + "_values");
		return output;
	}

	protected <K, V, O> JavaPairRDD<K, O> mapValues(JavaPairRDD<K, V> input, Function<V, O> mapping) {
		JavaPairRDD<K, O> output = input.mapValues(mapping);
		setName(output, input.name() + "_mv");
		return output;
	}

	/**
	 * The suffix goes on the given name, since there is no parent RDD to take it from.
	 */
	protected <K, V> JavaPairRDD<K, V> parallelizePairs(List<Tuple2<K, V>> input, String name) {
		JavaPairRDD<K, V> rdd = jsc.parallelizePairs(input);
		rdd.setName(name + "_parallelized");
		return rdd;
	}

	protected <I> JavaRDD<I> parallelize(List<I> input, String name) {
		JavaRDD<I> rdd = jsc.parallelize(input);
		rdd.setName(name+ "_parallelized");
		return rdd;
	}

	protected <ID, I> JavaPairRDD<ID, Iterable<I>> groupBy(JavaRDD<I> input, Function<I, ID> keyFunction, String key,
			int numPartitions) {
		JavaPairRDD<ID, Iterable<I>> output = input.groupBy(keyFunction, numPartitions);
		setName(output, input.name() + "_group_by_" + key);
		return output;
	}

	/**
	 * Keeps the input's partition count.
	 */
	protected <ID, I> JavaPairRDD<ID, Iterable<I>> groupBy(JavaRDD<I> input, Function<I, ID> keyFunction, String key) {
		return groupBy(input, keyFunction, key, input.partitions().size());
	}

	/**
	 * Uses a's partition count as the parallelism.
	 */
	protected <ID, X, Y> JavaPairRDD<ID, Tuple2<X, Y>> join(JavaPairRDD<ID, X> a, JavaPairRDD<ID, Y> b) {
		return join(a, b, a.partitions().size());
	}

	protected <ID, X, Y> JavaPairRDD<ID, Tuple2<X, Y>> join(JavaPairRDD<ID, X> a, JavaPairRDD<ID, Y> b, int parallelism) {
		JavaPairRDD<ID, Tuple2<X, Y>> joined = a.join(b, parallelism);
		// The parentheses keep the two parents apart when names nest; for example, fof joined with
		// subhalo gives (fof_j_subhalo).
		setName(joined, "(" + a.name() + "_j_" + b.name() + ")");
		return joined;
	}

	/**
	 * Keeps every key of b; a missing match in a shows up as Optional.absent(), using Guava's
	 * Optional as imported.
	 */
	protected <ID, X, Y> JavaPairRDD<ID, Tuple2<Optional<X>, Y>> rightOuterJoin(JavaPairRDD<ID, X> a, JavaPairRDD<ID, Y> b,
			int parallelism) {
		JavaPairRDD<ID, Tuple2<Optional<X>, Y>> joined = a.rightOuterJoin(b, parallelism);
		setName(joined, "(" + a.name() + "_roj_" + b.name() + ")");
		return joined;
	}

	/**
	 * Keeps every key of a, with an absent Optional where b has no match.
	 */
	protected <ID, X, Y> JavaPairRDD<ID, Tuple2<X, Optional<Y>>> leftOuterJoin(JavaPairRDD<ID, X> a, JavaPairRDD<ID, Y> b,
			int parallelism) {
		JavaPairRDD<ID, Tuple2<X, Optional<Y>>> joined = a.leftOuterJoin(b, parallelism);
		setName(joined, "(" + a.name() + "_loj_" + b.name() + ")");
		return joined;
	}

	protected <K, V> JavaPairRDD<K, V> filter(JavaPairRDD<K, V> input, Function<Tuple2<K, V>, Boolean> filter) {
		JavaPairRDD<K, V> output = input.filter(filter);
		setName(output, input.name() + "_f");
		return output;
	}

	protected <V> JavaRDD<V> filter(JavaRDD<V> input, Function<V, Boolean> filter) {
		JavaRDD<V> output = input.filter(filter);
		setName(output, input.name() + "_f");
		return output;
	}
	
	/**
	 * Logs the current name with the RDD id without renaming it.
	 */
	protected void logName(JavaRDD<?> rdd){
		LOGGER.info(rdd.name() + " is rdd_" + rdd.id());
	}
	
	protected void logName(JavaPairRDD<?,?> rdd){
		LOGGER.info(rdd.name() + " is rdd_" + rdd.id());
	}

	/**
	 * Each rename through here logs the name and id, so log lines can be matched to RDD ids.
	 */
	protected void setName(JavaRDD<?> rdd, String name) {
		rdd.setName(name);
		LOGGER.info(rdd.name() + "  is rdd_" + rdd.id());

	}

	protected void setName(JavaPairRDD<?, ?> rdd, String name) {
		rdd.setName(name);
		LOGGER.info(rdd.name() + " is rdd_" + rdd.id());
	}

}
