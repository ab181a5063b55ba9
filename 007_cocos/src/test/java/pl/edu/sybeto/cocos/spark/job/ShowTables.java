package pl.edu.sybeto.cocos.spark.job;

import java.io.File;

import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.DataFrame;
import org.apache.spark.sql.SQLContext;

/**
 * Prints the parquet tables under a directory (arguments: directory [table]), for a look at what
 * ProcessFof wrote; run it through stubs/spark/bin/spark-submit (README).
 */
public class ShowTables {

    public static void main(String[] args) {
        try (JavaSparkContext jsc = new JavaSparkContext(new SparkConf().setAppName("show"))) {
            SQLContext sql = new SQLContext(jsc);
            // Only directories count as tables; plain files are skipped.
            for (File table : new File(args[0]).listFiles(File::isDirectory)) {
                // The optional second argument picks one table by its directory name.
                if (args.length < 2 || args[1].equals(table.getName())) {
                    DataFrame frame = sql.read().parquet(table.toURI().toString());
                    System.out.println(table.getName() + ": " + frame.count() + " rows");
                    // Up to 100 rows, with values not truncated.
                    frame.show(100, false);
                }
            }
        }
    }
}
