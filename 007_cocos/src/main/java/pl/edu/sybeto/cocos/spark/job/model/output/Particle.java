/*
 * Copies a ProcessedParticle and its fof, subhalo and box index into an immutable, serializable
 * row of boxed fields. Equality and hashing use only the particle id and the snapshot id, so two
 * rows for one particle in one snapshot match even when their position, velocity or group ids
 * differ.
 */
package pl.edu.sybeto.cocos.spark.job.model.output;

import java.io.Serializable;

import pl.edu.sybeto.cocos.spark.job.model.ProcessedParticle;
import pl.edu.sybeto.cocos.spark.job.utils.Utils;

/**
 * An output row for one particle in one snapshot, with the fof and subhalo holding it. Ids that
 * pass through Utils.nullIfMinusOne are stored as that call returns them.
 */
public class Particle implements Serializable {

	private static final long serialVersionUID = 4263819665502047897L;

	private final Long particle_id;
	private final Double x;
	private final Double y;
	private final Double z;
	private final Double vx;
	private final Double vy;
	private final Double vz;
	private final Integer snapshot_id;
	private final Long subhalo_id;
	private final Long fof_id;
	private final Integer box_index;

	public Particle(final ProcessedParticle particle, final Long fof_id, final Long subhalo_id, final Integer box_index) {
		this.particle_id = Utils.nullIfMinusOne(particle.getId());
		this.x = particle.getPos_x();
		this.y = particle.getPos_y();
		this.z = particle.getPos_z();
		this.vx = particle.getVel_x();
		this.vy = particle.getVel_y();
		this.vz = particle.getVel_z();
		// Unboxing through intValue throws NullPointerException if the particle has no snapshot
		// id.
		this.snapshot_id = particle.getSnapshot_id().intValue();
		// The box index is stored as given, with no -1 to null mapping.
		this.box_index = box_index;
		// A fof_id or subhalo_id of -1 becomes null.
		this.fof_id = Utils.nullIfMinusOne(fof_id);
		this.subhalo_id = Utils.nullIfMinusOne(subhalo_id);
	}

	public Long getParticle_id() {
		return particle_id;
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

	public Integer getSnapshot_id() {
		return snapshot_id;
	}

	public Long getFof_id() {
		return fof_id;
	}

	public Long getSubhalo_id() {
		return subhalo_id;
	}

	public Integer getBox_index() {
		return box_index;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// This hashes the same two fields that equals compares, and a null field hashes as 0; with
		// particle_id 5 and snapshot_id 3 the result is 31*(31*1+5)+3 = 1119.
		result = prime * result + ((particle_id == null) ? 0 : particle_id.hashCode());
		result = prime * result + ((snapshot_id == null) ? 0 : snapshot_id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because classes are compared exactly, an instance of a subclass is never equal to a
		// Particle.
		if (getClass() != obj.getClass())
			return false;
		Particle other = (Particle) obj;
		// Two null particle ids count as equal, so rows whose id was -1 match within the same
		// snapshot.
		if (particle_id == null) {
			if (other.particle_id != null)
				return false;
		} else if (!particle_id.equals(other.particle_id))
			return false;
		if (snapshot_id == null) {
			if (other.snapshot_id != null)
				return false;
		} else if (!snapshot_id.equals(other.snapshot_id))
			return false;
		return true;
	}

}
