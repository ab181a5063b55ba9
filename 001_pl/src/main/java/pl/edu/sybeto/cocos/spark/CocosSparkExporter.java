package pl.edu.sybeto.cocos.spark;

/**
 * Holds no members and is not referenced by the code shown.
 */
public class CocosSparkExporter {

}
