/*
 * Turns one merger-tree node, with or without a matching subhalo catalogue entry, into a flat
 * serializable record of snake_case properties with a getter and setter for each. The constructor
 * copies tree identity, links, flags, particle counts, mass, redshift and main-branch maxima from
 * the node in every case. Catalogue-style properties come from the subhalo when one is present.
 * Without one, they come from the node where it has an equivalent and are zero otherwise. Setters
 * can overwrite any value afterwards, and first_halo changes only through its setter.
 */
package pl.edu.sybeto.cocos.spark.job.model.output;

import com.google.common.base.Optional;

import java.io.Serializable;

import pl.edu.sybeto.cocos.spark.job.model.ProcessedNode;
import pl.edu.sybeto.cocos.spark.job.model.ProcessedSubhalo;

/**
 * Output row for one halo; implements Serializable so the whole object graph of boxed values can
 * go through Java serialization, which requires every field type to be serializable.
 */
public class Halo implements Serializable {

	/**
	 * Fixed version id so streams written by one build still deserialize in another while the
	 * field layout is compatible; changing it makes earlier serialized instances fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5453401677650762093L;
	/**
	 * Taken from the node index in both constructor branches, so a subhalo never changes the
	 * record's identity.
	 */
	private Long id;
	/**
	 * From the subhalo's FoF id when a subhalo is given, otherwise from the node's FoF index.
	 */
	private Long fof_id;
	private Long tree_group_id;
	private Long tree_id;
	private Long branch_id;
	/**
	 * Source depends on subhalo presence, unlike descendant_snapshot_id, which always comes from
	 * the node.
	 */
	private Long snapshot_id;
	private Long enclosing_halo_id;
	private Long host_halo_id;
	private Long descendant_halo_id;
	private Long descendant_host_halo_id;
	private Long descendant_snapshot_id;
	/**
	 * Starts false; the constructor never assigns it, so only setFirst_halo changes it, and that
	 * setter also accepts null.
	 */
	private Boolean first_halo = false;
	/**
	 * This field and merger_tree_max_index are copied from the node's merger-tree node id and max
	 * id in both branches.
	 */
	private Long merger_tree_index;
	private Long merger_tree_max_index;

	// node flags
	private boolean wdm_flag;
	/**
	 * Each flag is a primitive boolean derived from a numeric node flag by a non-zero test, so it
	 * can never be null, unlike the boxed fields.
	 */
	private boolean dhalo_centre;
	private boolean fof_centre;
	private boolean interpolated;
	private boolean main_progenitor;
	private boolean remerged;
	/**
	 * The fields from here through redshift always come from the node, whether or not a subhalo is
	 * supplied.
	 */
	private Long mbps_contributed;
	private Long most_bound_id;
	private Long original_particle_number;
	private Long particles_number;
	private Long position_in_catalogue;
	private Double redshift;

	// position
	private Double pos_x;
	private Double pos_y;
	private Double pos_z;

	// velocities
	private Double vel_x;
	private Double vel_y;
	private Double vel_z;

	// mass per particle type (a-f)
	private Double mass_type_a;
	private Double mass_type_b;
	private Double mass_type_c;
	private Double mass_type_d;
	private Double mass_type_e;
	private Double mass_type_f;

	// number of particles per type
	private Long particles_number_type_a;
	private Long particles_number_type_b;
	private Long particles_number_type_c;
	private Long particles_number_type_d;
	private Long particles_number_type_e;
	private Long particles_number_type_f;
	/**
	 * The sub_* ids exist only in subhalo data and are 0L without a subhalo.
	 */
	private Long sub_parent_id;

	private Long sub_most_bound_id;

	// halo measures
	private Double mass;// mass
	private Double vel_disp; // dispersion
	/**
	 * vel_disp and vmax are filled from either source; vmax_rad only from a subhalo, else 0.0.
	 */
	private Double vmax; // maximum circular velocity
	private Double vmax_rad; // radius of maximum circular velocity

	// radius including half of halo mass
	private Double half_mass_rad;
	// halo mass within radius including half of halo mass
	private Double half_mass_in_rad;

	// this is a center of mass
	private Double cm_x;
	private Double cm_y;
	private Double cm_z;

	// hmm, seems that this is a total angular momentum
	private Double spin_x;
	private Double spin_y;
	private Double spin_z;

	// mass and mass in radius for particular type for given radius
	// radius including half of halo mass for particular particle type
	private Double half_mass_rad_type_a;
	private Double half_mass_rad_type_b;
	private Double half_mass_rad_type_c;
	private Double half_mass_rad_type_d;
	private Double half_mass_rad_type_e;
	private Double half_mass_rad_type_f;

	// halo mass for particular particle type within radius
	// including half of halo mass
	private Double half_mass_in_rad_type_a;
	private Double half_mass_in_rad_type_b;
	private Double half_mass_in_rad_type_c;
	private Double half_mass_in_rad_type_d;
	private Double half_mass_in_rad_type_e;
	private Double half_mass_in_rad_type_f;

	// merger tree properties
	private Long main_branch_maximum_np;
	private Double main_branch_maximum_vmax;

	/**
	 * Copies all node-only values first, then fills the remaining fields from one of two sources:
	 * the subhalo branch sets every catalogue field from the subhalo, and the node branch sets the
	 * few the node carries and zeros the rest. After construction, only first_halo keeps a field
	 * initializer value; every other field has been assigned. A null node fails on the first
	 * getter call; a null optional fails at isPresent after the node fields are already set.
	 */
	public Halo(Optional<ProcessedSubhalo> optionalSubhalo, ProcessedNode node) {
		this.id = node.getNodeIndex();
		this.merger_tree_index = node.getMergerTreeNodeId();
		this.merger_tree_max_index = node.getMergerTreeMaxId();
		this.tree_group_id = node.getTreeGroupId();
		this.tree_id = node.getTreeId();
		this.branch_id = node.getBranchId();
		this.enclosing_halo_id = node.getEnclosingIndex();
		this.host_halo_id = node.getHostIndex();
		this.descendant_halo_id = node.getDescendantIndex();
		this.descendant_host_halo_id = node.getDescendantHost();
		this.descendant_snapshot_id = node.getDescendantSnapshot();
		this.mass = node.getNodeMass();
		// Any non-zero value counts as set, so 1 or 2 gives true and only 0 gives false; the other
		// five flags follow the same rule.
		this.wdm_flag = node.getWdmFlag() != 0;
		this.dhalo_centre = node.getIsDHaloCentre() != 0;
		this.fof_centre = node.getIsFoFCentre() != 0;
		this.interpolated = node.getIsInterpolated() != 0;
		this.main_progenitor = node.getIsMainProgenitor() != 0;
		this.remerged = node.getIsRemerged() != 0;
		this.mbps_contributed = node.getMbpsContributed();
		this.most_bound_id = node.getMostBoundID();
		this.original_particle_number = node.getOriginalParticleNumber();
		this.particles_number = node.getParticleNumber();
		this.position_in_catalogue = node.getPositionInCatalogue();
		this.redshift = node.getRedshift();

		// Read from the node before the branch so both constructor paths carry the same
		// main-branch maxima.
		this.main_branch_maximum_np = node.getMainBranchMaximumNp();
		this.main_branch_maximum_vmax = node.getMainBranchMaximumVmax();

		// Guava Optional: get is called only after isPresent confirms a value, so get cannot throw
		// here.
		if (optionalSubhalo.isPresent()) {
			ProcessedSubhalo subhalo = optionalSubhalo.get();

			// Every catalogue field is assigned in this branch, including vmax_rad, centre of mass
			// and all per-type values, so none of them stays null.
			this.fof_id = subhalo.getFofId();
			this.snapshot_id = subhalo.getSnapshotNumber();
			this.pos_x = subhalo.getPos_x();
			this.pos_y = subhalo.getPos_y();
			this.pos_z = subhalo.getPos_z();
			this.vel_x = subhalo.getVel_x();
			this.vel_y = subhalo.getVel_y();
			this.vel_z = subhalo.getVel_z();
			this.mass_type_a = subhalo.getMassType_a();
			this.mass_type_b = subhalo.getMassType_b();
			this.mass_type_c = subhalo.getMassType_c();
			this.mass_type_d = subhalo.getMassType_d();
			this.mass_type_e = subhalo.getMassType_e();
			this.mass_type_f = subhalo.getMassType_f();
			this.particles_number_type_a = subhalo.getLenType_a();
			this.particles_number_type_b = subhalo.getLenType_b();
			this.particles_number_type_c = subhalo.getLenType_c();
			this.particles_number_type_d = subhalo.getLenType_d();
			this.particles_number_type_e = subhalo.getLenType_e();
			this.particles_number_type_f = subhalo.getLenType_f();
			this.sub_parent_id = subhalo.getSubParent();
			this.sub_most_bound_id = subhalo.getSubMostBoundId();
			// Velocity dispersion, vmax and its radius use the subhalo's own measurements rather
			// than the node's.
			this.vel_disp = subhalo.getSubVelDisp();
			this.vmax = subhalo.getSubVmax();
			this.vmax_rad = subhalo.getSubVmaxRad();
			this.half_mass_rad = subhalo.getSubHalfMassRad();
			// half_mass_in_rad takes the subhalo's mass-in-radius value, the mass enclosed by
			// half_mass_rad.
			this.half_mass_in_rad = subhalo.getSubMassInRad();
			this.cm_x = subhalo.getCm_x();
			this.cm_y = subhalo.getCm_y();
			this.cm_z = subhalo.getCm_z();
			this.spin_x = subhalo.getSpin_x();
			this.spin_y = subhalo.getSpin_y();
			this.spin_z = subhalo.getSpin_z();
			this.half_mass_rad_type_a = subhalo.getSubHalfMassRadType_a();
			this.half_mass_rad_type_b = subhalo.getSubHalfMassRadType_b();
			this.half_mass_rad_type_c = subhalo.getSubHalfMassRadType_c();
			this.half_mass_rad_type_d = subhalo.getSubHalfMassRadType_d();
			this.half_mass_rad_type_e = subhalo.getSubHalfMassRadType_e();
			this.half_mass_rad_type_f = subhalo.getSubHalfMassRadType_f();
			this.half_mass_in_rad_type_a = subhalo.getSubMassInRadType_a();
			this.half_mass_in_rad_type_b = subhalo.getSubMassInRadType_b();
			this.half_mass_in_rad_type_c = subhalo.getSubMassInRadType_c();
			this.half_mass_in_rad_type_d = subhalo.getSubMassInRadType_d();
			this.half_mass_in_rad_type_e = subhalo.getSubMassInRadType_e();
			this.half_mass_in_rad_type_f = subhalo.getSubMassInRadType_f();
		} else {
			// Node-only path: the node supplies FoF index, snapshot, position, velocity, velocity
			// dispersion, vmax, half-mass radius and angular momentum.
			this.fof_id = node.getFofIndex();
			this.snapshot_id = node.getSnapshotNumber();
			this.pos_x = node.getPosition_x();
			this.pos_y = node.getPosition_y();
			this.pos_z = node.getPosition_z();
			this.vel_x = node.getVelocity_x();
			this.vel_y = node.getVelocity_y();
			this.vel_z = node.getVelocity_z();
			this.vel_disp = node.getVelocityDispersion();
			this.vmax = node.getMaximumCircularVelocity();
			this.half_mass_rad = node.getHalfMassRadius();
			// Angular momentum fills the spin fields, so spin has a value from either source.
			this.spin_x = node.getAngularMomentum_x();
			this.spin_y = node.getAngularMomentum_y();
			this.spin_z = node.getAngularMomentum_z();
			// Everything the node cannot supply is forced to zero instead of left null, so callers
			// reading these getters never see null from a constructed instance.
			this.mass_type_a = 0.0;
			this.mass_type_b = 0.0;
			this.mass_type_c = 0.0;
			this.mass_type_d = 0.0;
			this.mass_type_e = 0.0;
			this.mass_type_f = 0.0;
			// Long zero literals, needed so the value boxes to Long rather than Integer.
			this.particles_number_type_a = 0l;
			this.particles_number_type_b = 0l;
			this.particles_number_type_c = 0l;
			this.particles_number_type_d = 0l;
			this.particles_number_type_e = 0l;
			this.particles_number_type_f = 0l;
			// Subhalo-only ids become 0L here, so 0 means "no subhalo" as well as any real zero
			// id.
			this.sub_parent_id = 0l;
			this.sub_most_bound_id = 0l;
			// vmax_rad and half_mass_in_rad have no node counterpart, unlike vmax and
			// half_mass_rad above.
			this.vmax_rad = 0.0;
			this.half_mass_in_rad = 0.0;
			// Centre of mass defaults to the origin when there is no subhalo, which is not the
			// halo's position.
			this.cm_x = 0.0;
			this.cm_y = 0.0;
			this.cm_z = 0.0;
			// Per-type radii and masses default to zero for all six types.
			this.half_mass_rad_type_a = 0.0;
			this.half_mass_rad_type_b = 0.0;
			this.half_mass_rad_type_c = 0.0;
			this.half_mass_rad_type_d = 0.0;
			this.half_mass_rad_type_e = 0.0;
			this.half_mass_rad_type_f = 0.0;
			this.half_mass_in_rad_type_a = 0.0;
			this.half_mass_in_rad_type_b = 0.0;
			this.half_mass_in_rad_type_c = 0.0;
			this.half_mass_in_rad_type_d = 0.0;
			this.half_mass_in_rad_type_e = 0.0;
			this.half_mass_in_rad_type_f = 0.0;
		}
	}

	/**
	 * Accessors are plain field reads and writes; a setter replaces a constructor-derived value
	 * without checking it against related fields.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getFof_id() {
		return fof_id;
	}

	public void setFof_id(Long fof_id) {
		this.fof_id = fof_id;
	}

	public Long getTree_group_id() {
		return tree_group_id;
	}

	public void setTree_group_id(Long tree_group_id) {
		this.tree_group_id = tree_group_id;
	}

	public Long getTree_id() {
		return tree_id;
	}

	public void setTree_id(Long tree_id) {
		this.tree_id = tree_id;
	}

	public Long getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(Long branch_id) {
		this.branch_id = branch_id;
	}

	public Long getSnapshot_id() {
		return snapshot_id;
	}

	public void setSnapshot_id(Long snapshot_id) {
		this.snapshot_id = snapshot_id;
	}

	public Long getEnclosing_halo_id() {
		return enclosing_halo_id;
	}

	public void setEnclosing_halo_id(Long enclosing_halo_id) {
		this.enclosing_halo_id = enclosing_halo_id;
	}

	public Long getHost_halo_id() {
		return host_halo_id;
	}

	public void setHost_halo_id(Long host_halo_id) {
		this.host_halo_id = host_halo_id;
	}

	public Long getDescendant_halo_id() {
		return descendant_halo_id;
	}

	public void setDescendant_halo_id(Long descendant_halo_id) {
		this.descendant_halo_id = descendant_halo_id;
	}

	public Long getDescendant_host_halo_id() {
		return descendant_host_halo_id;
	}

	public void setDescendant_host_halo_id(Long descendant_host_halo_id) {
		this.descendant_host_halo_id = descendant_host_halo_id;
	}

	public Long getDescendant_snapshot_id() {
		return descendant_snapshot_id;
	}

	public void setDescendant_snapshot_id(Long descendant_snapshot_id) {
		this.descendant_snapshot_id = descendant_snapshot_id;
	}

	/**
	 * Primitive boolean getters use the is prefix; boxed ones use get.
	 */
	public boolean isWdm_flag() {
		return wdm_flag;
	}

	public void setWdm_flag(boolean wdm_flag) {
		this.wdm_flag = wdm_flag;
	}

	public boolean isDhalo_centre() {
		return dhalo_centre;
	}

	public void setDhalo_centre(boolean dhalo_centre) {
		this.dhalo_centre = dhalo_centre;
	}

	public boolean isFof_centre() {
		return fof_centre;
	}

	public void setFof_centre(boolean fof_centre) {
		this.fof_centre = fof_centre;
	}

	public boolean isInterpolated() {
		return interpolated;
	}

	public void setInterpolated(boolean interpolated) {
		this.interpolated = interpolated;
	}

	public boolean isMain_progenitor() {
		return main_progenitor;
	}

	public void setMain_progenitor(boolean main_progenitor) {
		this.main_progenitor = main_progenitor;
	}

	public boolean isRemerged() {
		return remerged;
	}

	public void setRemerged(boolean remerged) {
		this.remerged = remerged;
	}

	public Long getMbps_contributed() {
		return mbps_contributed;
	}

	public void setMbps_contributed(Long mbps_contributed) {
		this.mbps_contributed = mbps_contributed;
	}

	public Long getMost_bound_id() {
		return most_bound_id;
	}

	public void setMost_bound_id(Long most_bound_id) {
		this.most_bound_id = most_bound_id;
	}

	public Long getOriginal_particle_number() {
		return original_particle_number;
	}

	public void setOriginal_particle_number(Long original_particle_number) {
		this.original_particle_number = original_particle_number;
	}

	/**
	 * Total particle count from the node; the per-type counts are separate and zero without a
	 * subhalo.
	 */
	public Long getParticles_number() {
		return particles_number;
	}

	public void setParticles_number(Long particle_number) {
		this.particles_number = particle_number;
	}

	public Long getPosition_in_catalogue() {
		return position_in_catalogue;
	}

	public void setPosition_in_catalogue(Long position_in_catalogue) {
		this.position_in_catalogue = position_in_catalogue;
	}

	public Double getRedshift() {
		return redshift;
	}

	public void setRedshift(Double redshift) {
		this.redshift = redshift;
	}

	public Double getPos_x() {
		return pos_x;
	}

	public void setPos_x(Double pos_x) {
		this.pos_x = pos_x;
	}

	public Double getPos_y() {
		return pos_y;
	}

	public void setPos_y(Double pos_y) {
		this.pos_y = pos_y;
	}

	public Double getPos_z() {
		return pos_z;
	}

	public void setPos_z(Double pos_z) {
		this.pos_z = pos_z;
	}

	public Double getVel_x() {
		return vel_x;
	}

	public void setVel_x(Double vel_x) {
		this.vel_x = vel_x;
	}

	public Double getVel_y() {
		return vel_y;
	}

	public void setVel_y(Double vel_y) {
		this.vel_y = vel_y;
	}

	public Double getVel_z() {
		return vel_z;
	}

	public void setVel_z(Double vel_z) {
		this.vel_z = vel_z;
	}

	public Double getMass_type_a() {
		return mass_type_a;
	}

	public void setMass_type_a(Double mass_type_a) {
		this.mass_type_a = mass_type_a;
	}

	public Double getMass_type_b() {
		return mass_type_b;
	}

	public void setMass_type_b(Double mass_type_b) {
		this.mass_type_b = mass_type_b;
	}

	public Double getMass_type_c() {
		return mass_type_c;
	}

	public void setMass_type_c(Double mass_type_c) {
		this.mass_type_c = mass_type_c;
	}

	public Double getMass_type_d() {
		return mass_type_d;
	}

	public void setMass_type_d(Double mass_type_d) {
		this.mass_type_d = mass_type_d;
	}

	public Double getMass_type_e() {
		return mass_type_e;
	}

	public void setMass_type_e(Double mass_type_e) {
		this.mass_type_e = mass_type_e;
	}

	public Double getMass_type_f() {
		return mass_type_f;
	}

	public void setMass_type_f(Double mass_type_f) {
		this.mass_type_f = mass_type_f;
	}

	public Long getParticles_number_type_a() {
		return particles_number_type_a;
	}

	public void setParticles_number_type_a(Long particle_number_type_a) {
		this.particles_number_type_a = particle_number_type_a;
	}

	public Long getParticles_number_type_b() {
		return particles_number_type_b;
	}

	public void setParticles_number_type_b(Long particle_number_type_b) {
		this.particles_number_type_b = particle_number_type_b;
	}

	public Long getParticles_number_type_c() {
		return particles_number_type_c;
	}

	public void setParticles_number_type_c(Long particle_number_type_c) {
		this.particles_number_type_c = particle_number_type_c;
	}

	public Long getParticles_number_type_d() {
		return particles_number_type_d;
	}

	public void setParticles_number_type_d(Long particle_number_type_d) {
		this.particles_number_type_d = particle_number_type_d;
	}

	public Long getParticles_number_type_e() {
		return particles_number_type_e;
	}

	public void setParticles_number_type_e(Long particle_number_type_e) {
		this.particles_number_type_e = particle_number_type_e;
	}

	public Long getParticles_number_type_f() {
		return particles_number_type_f;
	}

	public void setParticles_number_type_f(Long particle_number_type_f) {
		this.particles_number_type_f = particle_number_type_f;
	}

	public Long getSub_parent_id() {
		return sub_parent_id;
	}

	public void setSub_parent_id(Long sub_parent) {
		this.sub_parent_id = sub_parent;
	}

	public Long getSub_most_bound_id() {
		return sub_most_bound_id;
	}

	public void setSub_most_bound_id(Long sub_most_bound_id) {
		this.sub_most_bound_id = sub_most_bound_id;
	}

	/**
	 * Node mass in both constructor paths, not a sum of the per-type masses.
	 */
	public Double getMass() {
		return mass;
	}

	public void setMass(Double mass) {
		this.mass = mass;
	}

	public Double getVel_disp() {
		return vel_disp;
	}

	public void setVel_disp(Double vel_disp) {
		this.vel_disp = vel_disp;
	}

	public Double getVmax() {
		return vmax;
	}

	public void setVmax(Double vmax) {
		this.vmax = vmax;
	}

	/**
	 * 0.0 for instances built without a subhalo.
	 */
	public Double getVmax_rad() {
		return vmax_rad;
	}

	public void setVmax_rad(Double vmax_rad) {
		this.vmax_rad = vmax_rad;
	}

	public Double getHalf_mass_rad() {
		return half_mass_rad;
	}

	public void setHalf_mass_rad(Double half_mass_rad) {
		this.half_mass_rad = half_mass_rad;
	}

	public Double getHalf_mass_in_rad() {
		return half_mass_in_rad;
	}

	public void setHalf_mass_in_rad(Double half_mass_in_rad) {
		this.half_mass_in_rad = half_mass_in_rad;
	}

	/**
	 * The centre-of-mass getters return 0.0 for instances built without a subhalo.
	 */
	public Double getCm_x() {
		return cm_x;
	}

	public void setCm_x(Double cm_x) {
		this.cm_x = cm_x;
	}

	public Double getCm_y() {
		return cm_y;
	}

	public void setCm_y(Double cm_y) {
		this.cm_y = cm_y;
	}

	public Double getCm_z() {
		return cm_z;
	}

	public void setCm_z(Double cm_z) {
		this.cm_z = cm_z;
	}

	public Double getSpin_x() {
		return spin_x;
	}

	public void setSpin_x(Double spin_x) {
		this.spin_x = spin_x;
	}

	public Double getSpin_y() {
		return spin_y;
	}

	public void setSpin_y(Double spin_y) {
		this.spin_y = spin_y;
	}

	public Double getSpin_z() {
		return spin_z;
	}

	public void setSpin_z(Double spin_z) {
		this.spin_z = spin_z;
	}

	public Double getHalf_mass_rad_type_a() {
		return half_mass_rad_type_a;
	}

	public void setHalf_mass_rad_type_a(Double half_mass_rad_type_a) {
		this.half_mass_rad_type_a = half_mass_rad_type_a;
	}

	public Double getHalf_mass_rad_type_b() {
		return half_mass_rad_type_b;
	}

	public void setHalf_mass_rad_type_b(Double half_mass_rad_type_b) {
		this.half_mass_rad_type_b = half_mass_rad_type_b;
	}

	public Double getHalf_mass_rad_type_c() {
		return half_mass_rad_type_c;
	}

	public void setHalf_mass_rad_type_c(Double half_mass_rad_type_c) {
		this.half_mass_rad_type_c = half_mass_rad_type_c;
	}

	public Double getHalf_mass_rad_type_d() {
		return half_mass_rad_type_d;
	}

	public void setHalf_mass_rad_type_d(Double half_mass_rad_type_d) {
		this.half_mass_rad_type_d = half_mass_rad_type_d;
	}

	public Double getHalf_mass_rad_type_e() {
		return half_mass_rad_type_e;
	}

	public void setHalf_mass_rad_type_e(Double half_mass_rad_type_e) {
		this.half_mass_rad_type_e = half_mass_rad_type_e;
	}

	public Double getHalf_mass_rad_type_f() {
		return half_mass_rad_type_f;
	}

	public void setHalf_mass_rad_type_f(Double half_mass_rad_type_f) {
		this.half_mass_rad_type_f = half_mass_rad_type_f;
	}

	public Double getHalf_mass_in_rad_type_a() {
		return half_mass_in_rad_type_a;
	}

	public void setHalf_mass_in_rad_type_a(Double half_mass_in_rad_type_a) {
		this.half_mass_in_rad_type_a = half_mass_in_rad_type_a;
	}

	public Double getHalf_mass_in_rad_type_b() {
		return half_mass_in_rad_type_b;
	}

	public void setHalf_mass_in_rad_type_b(Double half_mass_in_rad_type_b) {
		this.half_mass_in_rad_type_b = half_mass_in_rad_type_b;
	}

	public Double getHalf_mass_in_rad_type_c() {
		return half_mass_in_rad_type_c;
	}

	public void setHalf_mass_in_rad_type_c(Double half_mass_in_rad_type_c) {
		this.half_mass_in_rad_type_c = half_mass_in_rad_type_c;
	}

	public Double getHalf_mass_in_rad_type_d() {
		return half_mass_in_rad_type_d;
	}

	public void setHalf_mass_in_rad_type_d(Double half_mass_in_rad_type_d) {
		this.half_mass_in_rad_type_d = half_mass_in_rad_type_d;
	}

	public Double getHalf_mass_in_rad_type_e() {
		return half_mass_in_rad_type_e;
	}

	public void setHalf_mass_in_rad_type_e(Double half_mass_in_rad_type_e) {
		this.half_mass_in_rad_type_e = half_mass_in_rad_type_e;
	}

	public Double getHalf_mass_in_rad_type_f() {
		return half_mass_in_rad_type_f;
	}

	public void setHalf_mass_in_rad_type_f(Double half_mass_in_rad_type_f) {
		this.half_mass_in_rad_type_f = half_mass_in_rad_type_f;
	}

	/**
	 * Copied from the node's merger-tree node id at construction.
	 */
	public Long getMerger_tree_index() {
		return merger_tree_index;
	}

	public void setMerger_tree_index(Long merger_tree_index) {
		this.merger_tree_index = merger_tree_index;
	}

	public Long getMerger_tree_max_index() {
		return merger_tree_max_index;
	}

	public void setMerger_tree_max_index(Long merger_tree_max_index) {
		this.merger_tree_max_index = merger_tree_max_index;
	}

	/**
	 * Only writer of first_halo after construction; passing null makes getFirst_halo return null.
	 */
	public void setFirst_halo(Boolean first_halo) {
		this.first_halo = first_halo;
	}

	/**
	 * Returns the boxed value, so it is false by default but can be null after
	 * setFirst_halo(null).
	 */
	public Boolean getFirst_halo() {
		return first_halo;
	}

	/**
	 * Copied from the node at construction in both paths.
	 */
	public Long getMain_branch_maximum_np() {
		return main_branch_maximum_np;
	}

	public void setMain_branch_maximum_np(Long main_branch_maximum_np) {
		this.main_branch_maximum_np = main_branch_maximum_np;
	}

	/**
	 * Copied from the node at construction in both paths.
	 */
	public Double getMain_branch_maximum_vmax() {
		return main_branch_maximum_vmax;
	}

	public void setMain_branch_maximum_vmax(Double main_branch_maximum_vmax) {
		this.main_branch_maximum_vmax = main_branch_maximum_vmax;
	}
}
