/*
 * Builds one output row for a subhalo from a ProcessedNode and, when given, the matching
 * ProcessedSubhalo. Ids, tree links, the node mass, the six flags, particle counts, redshift and
 * main-branch maxima always come from the node. The fof id, snapshot, position, velocity,
 * dispersion, vmax, half-mass radius, spin and most-bound id come from the subhalo when it is
 * present and from the node otherwise. Per-type values, centre of mass, vmax radius and
 * mass-in-radius are read only from the subhalo and are zero without it. After construction only
 * parent_subhalo_id can change, through its setter.
 */
package pl.edu.sybeto.cocos.spark.job.model.output;

import com.google.common.base.Optional;

import java.io.Serializable;

import pl.edu.sybeto.cocos.spark.job.model.ProcessedNode;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedSubhalo;
import pl.edu.sybeto.cocos.spark.job.utils.Utils;

/**
 * The getters repeat the snake_case field names; every final field is assigned exactly once in the
 * constructor, while box_index and parent_subhalo_id are plain fields.
 */
@SuppressWarnings("PMD.TooManyFields")
public class Subhalo implements Serializable {

    /**
     * Java serialization checks this value when reading instances back, so changing it makes
     * instances written earlier unreadable by this class.
     */
    private static final long serialVersionUID = 5453401677650762093L;

    /**
     * Id and count fields are boxed Longs so they can hold null, which they do whenever
     * Utils.nullIfMinusOne returns null for the source value.
     */
    private final Long subhalo_id;
    private final Long fof_id;
    private final Long tree_group_id;
    private final Long tree_id;
    private final Long branch_id;
    /**
     * Integer because both constructor paths turn the source snapshot number into an int, one with
     * intValue() and one with a cast.
     */
    private final Integer snapshot_id;

    private final Long enclosing_subhalo_id;
    private final Long host_subhalo_id;
    private final Long descendant_subhalo_id;
    private final Long descendant_host_subhalo_id;
    private final Long descendant_snapshot_id;

    private final Long merger_tree_index;
    private final Long merger_tree_max_index;

    /**
     * Primitive booleans computed as source != 0, so they are never null and any non-zero source,
     * including -1, reads as true; for example 0 gives false and 2 gives true.
     */
    private final boolean wdm_flag;
    private final boolean dhalo_centre;
    private final boolean fof_centre;
    private final boolean interpolated;
    private final boolean main_progenitor;
    private final boolean remerged;

    private final Long mbps_contributed;
    private final Long most_bound_id;
    private final Long original_particle_number;
    private final Long npart;

    private final Double redshift;

    /**
     * Position and velocity come from the subhalo's pos/vel getters when a subhalo is given, and
     * from the node's position/velocity getters otherwise.
     */
    private final Double x, y, z;
    private final Double vx, vy, vz;

    /**
     * Per-type masses and counts are read only from a subhalo; without one they are 0.0 and 0L, so
     * a zero here does not show whether the data was missing or really zero.
     */
    private final Double mass_type_0;
    private final Double mass_type_1;
    private final Double mass_type_2;
    private final Double mass_type_3;
    private final Double mass_type_4;
    private final Double mass_type_5;

    private final Long npart_type_0;
    private final Long npart_type_1;
    private final Long npart_type_2;
    private final Long npart_type_3;
    private final Long npart_type_4;
    private final Long npart_type_5;

    private final Double mass;
    private final Double vel_disp;
    private final Double vmax;
    private final Double vmax_rad;
    private final Double half_mass_rad;
    private final Double half_mass_in_rad;
    /**
     * Centre of mass is read only from the subhalo and is 0.0 on the node-only path.
     */
    private final Double cmx, cmy, cmz;
    /**
     * Spin comes from the subhalo's spin getters, or from the node's angular-momentum getters when
     * there is no subhalo.
     */
    private final Double spin_x, spin_y, spin_z;

    private final Double half_mass_rad_type_0;
    private final Double half_mass_rad_type_1;
    private final Double half_mass_rad_type_2;
    private final Double half_mass_rad_type_3;
    private final Double half_mass_rad_type_4;
    private final Double half_mass_rad_type_5;
    private final Double half_mass_in_rad_type_0;
    private final Double half_mass_in_rad_type_1;
    private final Double half_mass_in_rad_type_2;
    private final Double half_mass_in_rad_type_3;
    private final Double half_mass_in_rad_type_4;
    private final Double half_mass_in_rad_type_5;

    /**
     * Both main-branch maxima always come from the node, whichever constructor path runs.
     */
    private final Long main_branch_maximum_npart;
    private final Double main_branch_maximum_vmax;

    /**
     * Not final because setParent_subhalo_id can replace it; the constructor assigns it only when
     * a subhalo is present, so without one it stays null until the setter is called.
     */
    private Long parent_subhalo_id;
    /**
     * Assigned only in the constructor; there is no setter.
     */
    private Integer box_index;

    /**
     * Copies the fields common to both sources first, then branches once on
     * optionalSubhalo.isPresent(). Because the remaining fields are final, the compiler requires
     * each of them to be assigned in both branches, so a new subhalo-only field also needs a node
     * value or a default in the else branch.
     */
    public Subhalo(Optional<ProcessedSubhalo> optionalSubhalo, ProcessedNode node, Integer box_index) {
        this.box_index = box_index;
        subhalo_id = Utils.nullIfMinusOne(node.getNodeIndex());
        merger_tree_index = Utils.nullIfMinusOne(node.getMergerTreeNodeId());
        merger_tree_max_index = Utils.nullIfMinusOne(node.getMergerTreeMaxId());
        tree_group_id = Utils.nullIfMinusOne(node.getTreeGroupId());
        tree_id = Utils.nullIfMinusOne(node.getTreeId());
        branch_id = Utils.nullIfMinusOne(node.getBranchId());
        enclosing_subhalo_id = Utils.nullIfMinusOne(node.getEnclosingIndex());
        host_subhalo_id = Utils.nullIfMinusOne(node.getHostIndex());
        descendant_subhalo_id = Utils.nullIfMinusOne(node.getDescendantIndex());
        descendant_host_subhalo_id = Utils.nullIfMinusOne(node.getDescendantHost());
        descendant_snapshot_id = Utils.nullIfMinusOne(node.getDescendantSnapshot());

        // Doubles such as mass, redshift and the main-branch vmax are copied as-is; nullIfMinusOne
        // is applied only to the Long-valued ids and counts.
        mass = node.getNodeMass();

        wdm_flag = node.getWdmFlag() != 0L;
        dhalo_centre = node.getIsDHaloCentre() != 0L;
        fof_centre = node.getIsFoFCentre() != 0L;
        interpolated = node.getIsInterpolated() != 0L;
        main_progenitor = node.getIsMainProgenitor() != 0L;
        remerged = node.getIsRemerged() != 0L;

        mbps_contributed = Utils.nullIfMinusOne(node.getMbpsContributed());

        original_particle_number = Utils.nullIfMinusOne(node.getOriginalParticleNumber());
        npart = Utils.nullIfMinusOne(node.getParticleNumber());
        redshift = node.getRedshift();

        main_branch_maximum_npart = Utils.nullIfMinusOne(node.getMainBranchMaximumNp());
        main_branch_maximum_vmax = node.getMainBranchMaximumVmax();

        // With a subhalo, x comes from getPos_x and fof_id from getFofId; with Optional.absent(),
        // x comes from getPosition_x and fof_id from getFofIndex.
        if (optionalSubhalo.isPresent()) {
            final ProcessedSubhalo subhalo = optionalSubhalo.get();
            fof_id = Utils.nullIfMinusOne(subhalo.getFofId());
            // Calling intValue() throws NullPointerException if the subhalo's snapshot number is
            // null.
            snapshot_id = subhalo.getSnapshotNumber().intValue();

            x = subhalo.getPos_x();
            y = subhalo.getPos_y();
            z = subhalo.getPos_z();

            vx = subhalo.getVel_x();
            vy = subhalo.getVel_y();
            vz = subhalo.getVel_z();

            mass_type_0 = subhalo.getMassType_a();
            mass_type_1 = subhalo.getMassType_b();
            mass_type_2 = subhalo.getMassType_c();
            mass_type_3 = subhalo.getMassType_d();
            mass_type_4 = subhalo.getMassType_e();
            mass_type_5 = subhalo.getMassType_f();

            npart_type_0 = Utils.nullIfMinusOne(subhalo.getLenType_a());
            npart_type_1 = Utils.nullIfMinusOne(subhalo.getLenType_b());
            npart_type_2 = Utils.nullIfMinusOne(subhalo.getLenType_c());
            npart_type_3 = Utils.nullIfMinusOne(subhalo.getLenType_d());
            npart_type_4 = Utils.nullIfMinusOne(subhalo.getLenType_e());
            npart_type_5 = Utils.nullIfMinusOne(subhalo.getLenType_f());

            // Only this branch sets the parent id; the else branch leaves it at its default.
            parent_subhalo_id = Utils.nullIfMinusOne(subhalo.getSubParent());
            most_bound_id = Utils.nullIfMinusOne(subhalo.getSubMostBoundId());

            // The subhalo supplies its own dispersion, vmax and radii; the node path fills only
            // dispersion, vmax and half-mass radius and sets the other two to zero.
            vel_disp = subhalo.getSubVelDisp();
            vmax = subhalo.getSubVmax();
            vmax_rad = subhalo.getSubVmaxRad();
            half_mass_rad = subhalo.getSubHalfMassRad();
            half_mass_in_rad = subhalo.getSubMassInRad();

            cmx = subhalo.getCm_x();
            cmy = subhalo.getCm_y();
            cmz = subhalo.getCm_z();

            spin_x = subhalo.getSpin_x();
            spin_y = subhalo.getSpin_y();
            spin_z = subhalo.getSpin_z();

            half_mass_rad_type_0 = subhalo.getSubHalfMassRadType_a();
            half_mass_rad_type_1 = subhalo.getSubHalfMassRadType_b();
            half_mass_rad_type_2 = subhalo.getSubHalfMassRadType_c();
            half_mass_rad_type_3 = subhalo.getSubHalfMassRadType_d();
            half_mass_rad_type_4 = subhalo.getSubHalfMassRadType_e();
            half_mass_rad_type_5 = subhalo.getSubHalfMassRadType_f();
            half_mass_in_rad_type_0 = subhalo.getSubMassInRadType_a();
            half_mass_in_rad_type_1 = subhalo.getSubMassInRadType_b();
            half_mass_in_rad_type_2 = subhalo.getSubMassInRadType_c();
            half_mass_in_rad_type_3 = subhalo.getSubMassInRadType_d();
            half_mass_in_rad_type_4 = subhalo.getSubMassInRadType_e();
            half_mass_in_rad_type_5 = subhalo.getSubMassInRadType_f();
        } else {
            fof_id = Utils.nullIfMinusOne(node.getFofIndex());
            // The cast narrows the node's snapshot number; a value within int range, for example
            // 63, passes through unchanged.
            snapshot_id = (int) node.getSnapshotNumber();

            x = node.getPosition_x();
            y = node.getPosition_y();
            z = node.getPosition_z();

            vx = node.getVelocity_x();
            vy = node.getVelocity_y();
            vz = node.getVelocity_z();

            vel_disp = node.getVelocityDispersion();
            vmax = node.getMaximumCircularVelocity();
            half_mass_rad = node.getHalfMassRadius();
            spin_x = node.getAngularMomentum_x();
            spin_y = node.getAngularMomentum_y();
            spin_z = node.getAngularMomentum_z();

            // On this path the most-bound id comes from the node but goes through the same
            // nullIfMinusOne filter as on the subhalo path.
            most_bound_id = Utils.nullIfMinusOne(node.getMostBoundID());

            // Values the node does not supply are set to zero rather than null, so readers of this
            // row get 0.0 or 0L for them, never null.
            mass_type_0 = 0.0;
            mass_type_1 = 0.0;
            mass_type_2 = 0.0;
            mass_type_3 = 0.0;
            mass_type_4 = 0.0;
            mass_type_5 = 0.0;

            npart_type_0 = 0L;
            npart_type_1 = 0L;
            npart_type_2 = 0L;
            npart_type_3 = 0L;
            npart_type_4 = 0L;
            npart_type_5 = 0L;

            vmax_rad = 0.0;
            half_mass_in_rad = 0.0;

            cmx = 0.0;
            cmy = 0.0;
            cmz = 0.0;

            // Per-type half-mass and mass-in-radius radii default to 0.0 here, matching the
            // per-type masses above.
            half_mass_rad_type_0 = 0.0;
            half_mass_rad_type_1 = 0.0;
            half_mass_rad_type_2 = 0.0;
            half_mass_rad_type_3 = 0.0;
            half_mass_rad_type_4 = 0.0;
            half_mass_rad_type_5 = 0.0;
            half_mass_in_rad_type_0 = 0.0;
            half_mass_in_rad_type_1 = 0.0;
            half_mass_in_rad_type_2 = 0.0;
            half_mass_in_rad_type_3 = 0.0;
            half_mass_in_rad_type_4 = 0.0;
            half_mass_in_rad_type_5 = 0.0;
        }
    }

    public Long getSubhalo_id() {
        return subhalo_id;
    }

    public Long getFof_id() {
        return fof_id;
    }

    public Long getTree_group_id() {
        return tree_group_id;
    }

    public Long getTree_id() {
        return tree_id;
    }

    public Long getBranch_id() {
        return branch_id;
    }

    /**
     * Never null in practice: both constructor paths produce an int and box it.
     */
    public Integer getSnapshot_id() {
        return snapshot_id;
    }

    /**
     * Returns the constructor's box_index argument unchanged; it is not filtered through
     * nullIfMinusOne, unlike the ids.
     */
    public Integer getBox_index() {
        return box_index;
    }

    public Long getEnclosing_subhalo_id() {
        return enclosing_subhalo_id;
    }

    public Long getHost_subhalo_id() {
        return host_subhalo_id;
    }

    public Long getDescendant_subhalo_id() {
        return descendant_subhalo_id;
    }

    public Long getDescendant_host_subhalo_id() {
        return descendant_host_subhalo_id;
    }

    public Long getDescendant_snapshot_id() {
        return descendant_snapshot_id;
    }

    /**
     * Flag getters return primitives and cannot be null, unlike the boxed id getters around them.
     */
    public boolean isWdm_flag() {
        return wdm_flag;
    }

    public boolean isDhalo_centre() {
        return dhalo_centre;
    }

    public boolean isFof_centre() {
        return fof_centre;
    }

    public boolean isInterpolated() {
        return interpolated;
    }

    public boolean isMain_progenitor() {
        return main_progenitor;
    }

    public boolean isRemerged() {
        return remerged;
    }

    public Long getMbps_contributed() {
        return mbps_contributed;
    }

    /**
     * The source switches with the constructor path: the subhalo's most-bound id when one was
     * given, the node's otherwise.
     */
    public Long getMost_bound_id() {
        return most_bound_id;
    }

    public Long getOriginal_particle_number() {
        return original_particle_number;
    }

    public Long getNpart() {
        return npart;
    }

    public Double getRedshift() {
        return redshift;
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

    /**
     * Returns 0.0 for rows built without a subhalo.
     */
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

    /**
     * Returns 0L for rows built without a subhalo, not null, although the subhalo path may yield
     * null after filtering.
     */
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

    public Double getMass() {
        return mass;
    }

    public Double getVel_disp() {
        return vel_disp;
    }

    public Double getVmax() {
        return vmax;
    }

    /**
     * Returns 0.0 for rows built without a subhalo.
     */
    public Double getVmax_rad() {
        return vmax_rad;
    }

    public Double getHalf_mass_rad() {
        return half_mass_rad;
    }

    public Double getHalf_mass_in_rad() {
        return half_mass_in_rad;
    }

    public Double getCmx() {
        return cmx;
    }

    public Double getCmy() {
        return cmy;
    }

    public Double getCmz() {
        return cmz;
    }

    /**
     * Spin values come from the node's angular momentum on the node-only path.
     */
    public Double getSpin_x() {
        return spin_x;
    }

    public Double getSpin_y() {
        return spin_y;
    }

    public Double getSpin_z() {
        return spin_z;
    }

    public Double getHalf_mass_rad_type_0() {
        return half_mass_rad_type_0;
    }

    public Double getHalf_mass_rad_type_1() {
        return half_mass_rad_type_1;
    }

    public Double getHalf_mass_rad_type_2() {
        return half_mass_rad_type_2;
    }

    public Double getHalf_mass_rad_type_3() {
        return half_mass_rad_type_3;
    }

    public Double getHalf_mass_rad_type_4() {
        return half_mass_rad_type_4;
    }

    public Double getHalf_mass_rad_type_5() {
        return half_mass_rad_type_5;
    }

    public Double getHalf_mass_in_rad_type_0() {
        return half_mass_in_rad_type_0;
    }

    public Double getHalf_mass_in_rad_type_1() {
        return half_mass_in_rad_type_1;
    }

    public Double getHalf_mass_in_rad_type_2() {
        return half_mass_in_rad_type_2;
    }

    public Double getHalf_mass_in_rad_type_3() {
        return half_mass_in_rad_type_3;
    }

    public Double getHalf_mass_in_rad_type_4() {
        return half_mass_in_rad_type_4;
    }

    public Double getHalf_mass_in_rad_type_5() {
        return half_mass_in_rad_type_5;
    }

    public Long getMerger_tree_index() {
        return merger_tree_index;
    }

    public Long getMerger_tree_max_index() {
        return merger_tree_max_index;
    }

    public Long getMain_branch_maximum_npart() {
        return main_branch_maximum_npart;
    }

    public Double getMain_branch_maximum_vmax() {
        return main_branch_maximum_vmax;
    }

    /**
     * Null for rows built without a subhalo unless setParent_subhalo_id has been called since.
     */
    public Long getParent_subhalo_id() {
        return parent_subhalo_id;
    }

    /**
     * Applies the same nullIfMinusOne filter the constructor uses on getSubParent, so the field is
     * filtered the same way whichever path sets it.
     */
    public void setParent_subhalo_id(Long parent_subhalo_id) {
        this.parent_subhalo_id = Utils.nullIfMinusOne(parent_subhalo_id);
    }

}
