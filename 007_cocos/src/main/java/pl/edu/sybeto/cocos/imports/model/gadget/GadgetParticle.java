/*
 * Holds one particle's id, position and velocity on top of the fields it inherits from
 * GadgetFileBean, and it serializes with a fixed version id. The copy constructor hands the
 * inherited fields to super and then takes over each of its own fields, so ProcessedParticle can
 * build on an existing particle.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

/**
 * A particle record of a Gadget snapshot file; the field names are the parquet column names, so
 * Mapper fills them from a row.
 */
public class GadgetParticle extends GadgetFileBean {
    private static final long serialVersionUID = 2361554412651829357L;

    private Long id;
    private Double pos_x;
    private Double pos_y;
    private Double pos_z;
    private Double vel_x;
    private Double vel_y;
    private Double vel_z;

    public GadgetParticle() {
    }

    /**
     * Only references are copied, and Long and Double are immutable, so the copy shares nothing
     * that can change.
     */
    public GadgetParticle(GadgetParticle particle) {
        super(particle);
        this.id = particle.id;
        this.pos_x = particle.pos_x;
        this.pos_y = particle.pos_y;
        this.pos_z = particle.pos_z;
        this.vel_x = particle.vel_x;
        this.vel_y = particle.vel_y;
        this.vel_z = particle.vel_z;
    }

    public Long getId() {
        return id;
    }

    public Double getPos_x() {
        return pos_x;
    }

    public Double getPos_y() {
        return pos_y;
    }

    public Double getPos_z() {
        return pos_z;
    }

    public Double getVel_x() {
        return vel_x;
    }

    public Double getVel_y() {
        return vel_y;
    }

    public Double getVel_z() {
        return vel_z;
    }

}
