/*
 * Immutable serializable record built once from a ProcessedFof and a box index; every field is
 * final, set in the single constructor and exposed only through getters. Long counts and ids pass
 * through nullIfMinusOne, while Double positions, velocities, masses and radii are copied
 * unchanged. The six per-type count and mass fields map the base getters _a to _f onto indices 0
 * to 5.
 */
package pl.edu.sybeto.cocos.spark.job.model.output;

import static pl.edu.sybeto.cocos.spark.job.utils.Utils.nullIfMinusOne;

import java.io.Serializable;

import pl.edu.sybeto.cocos.spark.job.model.ProcessedFof;

public class FriendsOfFriends implements Serializable {

    private static final long serialVersionUID = -8764753028813974464L;

    private final Long fof_id;
    private final Integer snapshot_id;
    private final Long npart;
    private final Long npart_type_0;
    private final Long npart_type_1;
    private final Long npart_type_2;
    private final Long npart_type_3;
    private final Long npart_type_4;
    private final Long npart_type_5;
    private final Double x;
    private final Double y;
    private final Double z;
    private final Double vx;
    private final Double vy;
    private final Double vz;
    private final Double mass_type_0;
    private final Double mass_type_1;
    private final Double mass_type_2;
    private final Double mass_type_3;
    private final Double mass_type_4;
    private final Double mass_type_5;
    private final Long nsub;
    private final Double mass;
    private final Double m_mean200;
    private final Double r_mean200;
    private final Double m_crit200;
    private final Double r_crit200;
    private final Double m_tophat;
    private final Double r_tophat;
    private final Long fof_centre_subhalo_id;
    private final Integer box_index;

    /**
     * Reads the fof only once, so later setter calls on that ProcessedFof do not change this
     * record.
     */
    public FriendsOfFriends(ProcessedFof fof, Integer box_index) {
        // fof_id comes from the ProcessedFof's own id, so setId should be called before this
        // record is built.
        this.fof_id = nullIfMinusOne(fof.getId());
        // intValue throws NullPointerException if the snapshot number is null. It also narrows a
        // Long beyond the int range, so 2^32 + 5 becomes 5.
        this.snapshot_id = fof.getSnapshotNumber().intValue();
        // box_index is stored as given and is the only field not taken from the fof.
        this.box_index = box_index;
        this.npart = nullIfMinusOne(fof.getLen());
        // Type order is kept: LenType_a goes to npart_type_0, on through LenType_f to
        // npart_type_5. Reordering these lines would silently shift particle types between fields.
        this.npart_type_0 = nullIfMinusOne(fof.getLenType_a());
        this.npart_type_1 = nullIfMinusOne(fof.getLenType_b());
        this.npart_type_2 = nullIfMinusOne(fof.getLenType_c());
        this.npart_type_3 = nullIfMinusOne(fof.getLenType_d());
        this.npart_type_4 = nullIfMinusOne(fof.getLenType_e());
        this.npart_type_5 = nullIfMinusOne(fof.getLenType_f());
        // Positions and velocities are copied without nullIfMinusOne, so any value, including
        // -1.0, is kept as it is.
        this.x = fof.getPos_x();
        this.y = fof.getPos_y();
        this.z = fof.getPos_z();
        this.vx = fof.getVel_x();
        this.vy = fof.getVel_y();
        this.vz = fof.getVel_z();
        // Uses the same order as the counts above, with a mapped to 0 through f mapped to 5.
        this.mass_type_0 = fof.getMassType_a();
        this.mass_type_1 = fof.getMassType_b();
        this.mass_type_2 = fof.getMassType_c();
        this.mass_type_3 = fof.getMassType_d();
        this.mass_type_4 = fof.getMassType_e();
        this.mass_type_5 = fof.getMassType_f();
        // nsub is a Long count, so it goes through nullIfMinusOne like the other counts and ids.
        this.nsub = nullIfMinusOne(fof.getNsubs());
        this.mass = fof.getMass();
        this.m_mean200 = fof.getM_mean200();
        this.r_mean200 = fof.getR_mean200();
        this.m_crit200 = fof.getM_crit200();
        this.r_crit200 = fof.getR_crit200();
        this.m_tophat = fof.getM_tophat();
        this.r_tophat = fof.getR_tophat();
        // The centre subhalo id is the ProcessedFof's firstHaloId, set by setFirstHaloId;
        // firstHaloPositionInCatalogue is not carried over.
        this.fof_centre_subhalo_id = nullIfMinusOne(fof.getFirstHaloId());
    }

    public Long getFof_id() {
        return fof_id;
    }

    public Integer getSnapshot_id() {
        return snapshot_id;
    }

    public Integer getBox_index() {
        return box_index;
    }

    public Long getNpart() {
        return npart;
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

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    public Double getZ() {
        return z;
    }

    public Double getVx() {
        return vx;
    }

    public Double getVy() {
        return vy;
    }

    public Double getVz() {
        return vz;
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

    public Long getNsub() {
        return nsub;
    }

    public Double getMass() {
        return mass;
    }

    public Double getM_mean200() {
        return m_mean200;
    }

    public Double getR_mean200() {
        return r_mean200;
    }

    public Double getM_crit200() {
        return m_crit200;
    }

    public Double getR_crit200() {
        return r_crit200;
    }

    public Double getM_tophat() {
        return m_tophat;
    }

    public Double getR_tophat() {
        return r_tophat;
    }

    public Long getFof_centre_subhalo_id() {
        return fof_centre_subhalo_id;
    }
}
