/*
 * Immutable serializable output record with two constructors, one for each of two input paths. The
 * first combines an hdf5 Simulation, one fof file's metadata and aggregated fof counts, and leaves
 * the three flags and all twelve per-type fields null. The second combines a SimulationRowData,
 * one snapshot file's metadata and aggregated snapshot arrays, and fills every field. In both,
 * Long values go through nullIfMinusOne and Double values are copied unchanged.
 */
package pl.edu.sybeto.cocos.spark.job.model.output;

import static pl.edu.sybeto.cocos.spark.job.utils.Utils.nullIfMinusOne;

import java.io.Serializable;

import pl.edu.sybeto.cocos.imports.model.gadget.GadgetFofFileMetadata;
import pl.edu.sybeto.cocos.imports.model.gadget.GadgetSnapshotFileMetadata;
import pl.edu.sybeto.cocos.spark.job.model.AggregatedFofMetadata;
import pl.edu.sybeto.cocos.spark.job.model.AggregatedSnapshotMetadata;
import pl.edu.sybeto.cocos.spark.job.model.SimulationRowData;

public class Simulation implements Serializable {

    private static final long serialVersionUID = -725215545416614508L;

    private final Double box_size;
    private final Double hubble_param;
    private final Double omega_0;
    private final Double omega_lambda;
    private final Long nfof;
    private final Long nsub;
    private final Long flag_sfr;
    private final Long flag_feedback;
    private final Long flag_cooling;
    private final Long npart_type_0;
    private final Long npart_type_1;
    private final Long npart_type_2;
    private final Long npart_type_3;
    private final Long npart_type_4;
    private final Long npart_type_5;
    private final Double mass_type_0;
    private final Double mass_type_1;
    private final Double mass_type_2;
    private final Double mass_type_3;
    private final Double mass_type_4;
    private final Double mass_type_5;

    /**
     * The hdf5 Simulation type must be fully qualified because this class has the same simple
     * name.
     */
    public Simulation(pl.edu.sybeto.cocos.imports.model.hdf5.Simulation simulation,
            GadgetFofFileMetadata fofFileMetadata, AggregatedFofMetadata aggregatedFofMetadata) {
        // box_size comes from the hdf5 simulation, while the three cosmology values come from the
        // single fof file metadata that is passed in.
        this.box_size = simulation.getBoxSize();
        this.hubble_param = fofFileMetadata.getHubbleParam();
        this.omega_0 = fofFileMetadata.getOmega0();
        this.omega_lambda = fofFileMetadata.getOmegaLambda();
        // The counts come from the aggregate rather than from fofFileMetadata, so they reflect
        // whatever totals the caller summed into it.
        this.nfof = nullIfMinusOne(aggregatedFofMetadata.getN_fof());
        this.nsub = nullIfMinusOne(aggregatedFofMetadata.getN_sub());
        // This constructor takes no snapshot data, so the flags and per-type values are set to
        // null; each final field must be assigned in every constructor.
        this.flag_sfr = null;
        this.flag_feedback = null;
        this.flag_cooling = null;
        this.npart_type_0 = null;
        this.npart_type_1 = null;
        this.npart_type_2 = null;
        this.npart_type_3 = null;
        this.npart_type_4 = null;
        this.npart_type_5 = null;
        this.mass_type_0 = null;
        this.mass_type_1 = null;
        this.mass_type_2 = null;
        this.mass_type_3 = null;
        this.mass_type_4 = null;
        this.mass_type_5 = null;

    }

    /**
     * sample is one snapshot file's metadata and is read only for the three flags; counts and
     * masses come from the aggregate instead.
     */
    public Simulation(SimulationRowData simulation, GadgetSnapshotFileMetadata sample,
            AggregatedSnapshotMetadata aggregatedSnapshotMetadata) {
        this.box_size = simulation.getBox_size();
        this.hubble_param = simulation.getHubble_param();
        this.omega_0 = simulation.getOmega_0();
        this.omega_lambda = simulation.getOmega_lambda();
        this.flag_sfr = nullIfMinusOne(sample.getFlag_sfr());
        this.flag_feedback = nullIfMinusOne(sample.getFlag_feedback());
        this.flag_cooling = nullIfMinusOne(sample.getFlag_cooling());
        // On this path nfof and nsub come from the row data, not from an AggregatedFofMetadata as
        // in the first constructor.
        this.nfof = nullIfMinusOne(simulation.getN_fof());
        this.nsub = nullIfMinusOne(simulation.getN_sub());
        // Needs getNpartType() to be non-null with at least six entries, and index i goes to
        // npart_type_i. A length-5 array throws ArrayIndexOutOfBoundsException at index 5.
        this.npart_type_0 = nullIfMinusOne(aggregatedSnapshotMetadata.getNpartType()[0]);
        this.npart_type_1 = nullIfMinusOne(aggregatedSnapshotMetadata.getNpartType()[1]);
        this.npart_type_2 = nullIfMinusOne(aggregatedSnapshotMetadata.getNpartType()[2]);
        this.npart_type_3 = nullIfMinusOne(aggregatedSnapshotMetadata.getNpartType()[3]);
        this.npart_type_4 = nullIfMinusOne(aggregatedSnapshotMetadata.getNpartType()[4]);
        this.npart_type_5 = nullIfMinusOne(aggregatedSnapshotMetadata.getNpartType()[5]);
        // Masses are Double and copied directly, so a -1.0 mass is kept rather than turned into
        // null. getMassType() has the same six-entry requirement.
        this.mass_type_0 = aggregatedSnapshotMetadata.getMassType()[0];
        this.mass_type_1 = aggregatedSnapshotMetadata.getMassType()[1];
        this.mass_type_2 = aggregatedSnapshotMetadata.getMassType()[2];
        this.mass_type_3 = aggregatedSnapshotMetadata.getMassType()[3];
        this.mass_type_4 = aggregatedSnapshotMetadata.getMassType()[4];
        this.mass_type_5 = aggregatedSnapshotMetadata.getMassType()[5];

    }

    public Double getBox_size() {
        return box_size;
    }

    public Double getHubble_param() {
        return hubble_param;
    }

    public Double getOmega_0() {
        return omega_0;
    }

    public Double getOmega_lambda() {
        return omega_lambda;
    }

    public Long getNfof() {
        return nfof;
    }

    public Long getNsub() {
        return nsub;
    }

    public Long getFlag_sfr() {
        return flag_sfr;
    }

    public Long getFlag_feedback() {
        return flag_feedback;
    }

    public Long getFlag_cooling() {
        return flag_cooling;
    }

    public Long getNpart_type_0() {
        return npart_type_0;
    }

    public Long getNpart_type_1() {
        return npart_type_1;
    }

    public Long getNpart_type_2() {
        return npart_type_2;
    }

    public Long getNpart_type_3() {
        return npart_type_3;
    }

    public Long getNpart_type_4() {
        return npart_type_4;
    }

    public Long getNpart_type_5() {
        return npart_type_5;
    }

    public Double getMass_type_0() {
        return mass_type_0;
    }

    public Double getMass_type_1() {
        return mass_type_1;
    }

    public Double getMass_type_2() {
        return mass_type_2;
    }

    public Double getMass_type_3() {
        return mass_type_3;
    }

    public Double getMass_type_4() {
        return mass_type_4;
    }

    public Double getMass_type_5() {
        return mass_type_5;
    }
}
