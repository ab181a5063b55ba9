package pl.edu.sybeto.cocos.spark.job;

/**
 * The tables MergeTrees reads from the root path and writes to the output path; the name is the
 * directory of the table's parquet files.
 */
public enum TableName {
    /**
     * The strings are directory names; changing one no longer matches the checked-in sample.
     */
    TREE("tree"), NODE("node");

    private final String name;

    TableName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
