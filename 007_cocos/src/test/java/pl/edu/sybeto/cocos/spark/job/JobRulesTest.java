/*
 * Exercises BoxUtils, Utils, Mapper and ReflectionMultiplierUtil directly, with no Spark context,
 * on hand-built values and rows.
 */
package pl.edu.sybeto.cocos.spark.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.apache.spark.sql.catalyst.expressions.GenericRowWithSchema;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;
import org.junit.Test;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetFof;
import pl.edu.sybeto.cocos.imports.model.hdf5.Node;
import pl.edu.sybeto.cocos.imports.model.utils.BoxUtils;
import pl.edu.sybeto.cocos.spark.job.utils.Utils;

/** Rules ProcessFof rests on: box indexes, rows mapped to beans, scaled mass fields. */
public class JobRulesTest {

    @Test
    public void boxIndexPutsXFirstAndBoxUtilsKeepsTheEdgeInTheLastCell() {
        // With 4 cells a side of 25 each, x = 60 gives cell 2, y = 10 gives cell 0 and z = 99.9
        // gives cell 3. Since x weighs 16 and y weighs 4, the index is 32 + 0 + 3 = 35.
        assertEquals(2 * 16 + 0 * 4 + 3, (int) BoxUtils.calculateBoxIndex(60, 10, 99.9, 100, 4));
        assertEquals(2 * 16 + 0 * 4 + 3, (int) Utils.calculateBoxIndex(60, 10, 99.9, 100, 4));
        // 100 / 25 would give cell 4, but BoxUtils keeps the value in cell 3, giving 48 + 12 + 3 =
        // 63.
        assertEquals(3 * 16 + 3 * 4 + 3, (int) BoxUtils.calculateBoxIndex(100, 100, 100, 100, 4));
        // Utils puts x = 100 in cell 4, so the index is 64, past the 0 to 63 range of a 4-cell
        // grid.
        assertEquals(4 * 16, (int) Utils.calculateBoxIndex(100, 0, 0, 100, 4));
        // a grid of 2048 a side, whose cube does not fit an int: the first cell of its upper half is in box 4 of 8
        assertEquals(4, (int) BoxUtils.calculateBoxIndex(2048L * 2048 * 1024, 2048, 2));
    }

    @Test
    public void mapperFillsFieldsByColumnNameAndSkipsUnknownColumns() throws Exception {
        StructType schema = DataTypes.createStructType(new org.apache.spark.sql.types.StructField[] {
                DataTypes.createStructField("nodeIndex", DataTypes.LongType, true),
                DataTypes.createStructField("notAField", DataTypes.StringType, true),
                DataTypes.createStructField("redshiftMax", DataTypes.DoubleType, true),
                DataTypes.createStructField("isFoFCentre", DataTypes.LongType, true) });
        GenericRowWithSchema row = new GenericRowWithSchema(new Object[] { 7L, "x", 2.5, 1L }, schema);
        // notAField matches no field and is passed over without an error.
        Node node = Mapper.INSTANCE.mapObject(row, schema, Node.class);
        assertEquals(7, node.getNodeIndex());
        assertEquals(2.5, node.getRedshiftMax(), 0);
        assertEquals(1, node.getIsFoFCentre());
        // An argument that already is a Node comes back as the same object rather than being
        // mapped anew.
        assertSame(node, Mapper.INSTANCE.mapObject(node, schema, Node.class));
    }

    @Test
    public void multiplierScalesNamedDoubleAndLongFieldsOnly() {
        GadgetFof fof = new GadgetFof();
        fof.setMass(1.5);
        fof.setM_tophat(2.0);
        fof.setNsubs(3L);
        // 3 * 10^10 stays exact in the long field, m_tophat is left alone because it is not named,
        // and noSuchField is ignored without an exception.
        ReflectionMultiplierUtil.multiply(fof, 10000000000L, "mass", "nsubs", "noSuchField");
        assertEquals(1.5e10, fof.getMass(), 0);
        assertEquals(30000000000L, (long) fof.getNsubs());
        assertEquals(2.0, fof.getM_tophat(), 0);
    }
}
