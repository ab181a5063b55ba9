package pl.edu.sybeto.cocos.spark;

/**
 * Holds no members and is not referenced by any other class.
 */
public class CocosSparkExporter {

}
