/*
 * Adds per-slot particle values and three flags to the header fields shared through FileMetadata.
 * The three groups of six values (npart, npartTotal, mass) are held as separate fields lettered a
 * to f. A group can be filled in one call from a List through setNpart, setNpartTotal or setMass,
 * which unpack by position, or one slot at a time through the per-field setters. Reading back is
 * always per field, since no getter returns a list.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

import java.util.List;

/**
 * Declares no constructor, so only the implicit empty one exists and every field starts null.
 */
public class SnapshotFileMetadata extends FileMetadata {
    /** serialVersionUID */
    private static final long serialVersionUID = -8148952413297600287L;

    // unpacked metadata
    private Long npart_a;
    private Long npart_b;
    private Long npart_c;
    private Long npart_d;
    private Long npart_e;
    private Long npart_f;

    private Long npartTotal_a;
    private Long npartTotal_b;
    private Long npartTotal_c;
    private Long npartTotal_d;
    private Long npartTotal_e;
    private Long npartTotal_f;

    private Double mass_a;
    private Double mass_b;
    private Double mass_c;
    private Double mass_d;
    private Double mass_e;
    private Double mass_f;

    /**
     * The flags are Long, so any integer value that is set is kept as-is rather than reduced to a
     * boolean.
     */
    private Long flag_sfr;
    private Long flag_feedback;
    private Long flag_cooling;

    /**
     * Index 0 goes to slot a, through index 5 to slot f. For example, [10, 20, 30, 40, 50, 60]
     * sets npart_a to 10 and npart_f to 60. Elements past index 5 are ignored. A list with fewer
     * than six elements throws IndexOutOfBoundsException partway, after earlier slots are already
     * assigned: with five elements, slots a to e are overwritten and npart_f keeps its old value.
     * A null list throws NullPointerException before any field changes.
     */
    public void setNpart(List<Long> npart) {
        this.npart_a = npart.get(0);
        this.npart_b = npart.get(1);
        this.npart_c = npart.get(2);
        this.npart_d = npart.get(3);
        this.npart_e = npart.get(4);
        this.npart_f = npart.get(5);
    }

    /**
     * Unpacks the same way as setNpart. It has the same partial update when the list has fewer
     * than six elements.
     */
    public void setNpartTotal(List<Long> npartTotal) {
        this.npartTotal_a = npartTotal.get(0);
        this.npartTotal_b = npartTotal.get(1);
        this.npartTotal_c = npartTotal.get(2);
        this.npartTotal_d = npartTotal.get(3);
        this.npartTotal_e = npartTotal.get(4);
        this.npartTotal_f = npartTotal.get(5);
    }

    /**
     * Applies the same positional unpacking to the Double values. Null elements are stored as
     * null, so the matching getter later returns null for that slot.
     */
    public void setMass(List<Double> mass) {
        this.mass_a = mass.get(0);
        this.mass_b = mass.get(1);
        this.mass_c = mass.get(2);
        this.mass_d = mass.get(3);
        this.mass_e = mass.get(4);
        this.mass_f = mass.get(5);
    }

    public Long getNpart_a() {
        return npart_a;
    }

    public void setNpart_a(Long npart_a) {
        this.npart_a = npart_a;
    }

    public Long getNpart_b() {
        return npart_b;
    }

    public void setNpart_b(Long npart_b) {
        this.npart_b = npart_b;
    }

    public Long getNpart_c() {
        return npart_c;
    }

    public void setNpart_c(Long npart_c) {
        this.npart_c = npart_c;
    }

    public Long getNpart_d() {
        return npart_d;
    }

    public void setNpart_d(Long npart_d) {
        this.npart_d = npart_d;
    }

    public Long getNpart_e() {
        return npart_e;
    }

    public void setNpart_e(Long npart_e) {
        this.npart_e = npart_e;
    }

    public Long getNpart_f() {
        return npart_f;
    }

    public void setNpart_f(Long npart_f) {
        this.npart_f = npart_f;
    }

    public Long getNpartTotal_a() {
        return npartTotal_a;
    }

    public void setNpartTotal_a(Long npartTotal_a) {
        this.npartTotal_a = npartTotal_a;
    }

    public Long getNpartTotal_b() {
        return npartTotal_b;
    }

    public void setNpartTotal_b(Long npartTotal_b) {
        this.npartTotal_b = npartTotal_b;
    }

    public Long getNpartTotal_c() {
        return npartTotal_c;
    }

    public void setNpartTotal_c(Long npartTotal_c) {
        this.npartTotal_c = npartTotal_c;
    }

    public Long getNpartTotal_d() {
        return npartTotal_d;
    }

    public void setNpartTotal_d(Long npartTotal_d) {
        this.npartTotal_d = npartTotal_d;
    }

    public Long getNpartTotal_e() {
        return npartTotal_e;
    }

    public void setNpartTotal_e(Long npartTotal_e) {
        this.npartTotal_e = npartTotal_e;
    }

    public Long getNpartTotal_f() {
        return npartTotal_f;
    }

    public void setNpartTotal_f(Long npartTotal_f) {
        this.npartTotal_f = npartTotal_f;
    }

    public Double getMass_a() {
        return mass_a;
    }

    public void setMass_a(Double mass_a) {
        this.mass_a = mass_a;
    }

    public Double getMass_b() {
        return mass_b;
    }

    public void setMass_b(Double mass_b) {
        this.mass_b = mass_b;
    }

    public Double getMass_c() {
        return mass_c;
    }

    public void setMass_c(Double mass_c) {
        this.mass_c = mass_c;
    }

    public Double getMass_d() {
        return mass_d;
    }

    public void setMass_d(Double mass_d) {
        this.mass_d = mass_d;
    }

    public Double getMass_e() {
        return mass_e;
    }

    public void setMass_e(Double mass_e) {
        this.mass_e = mass_e;
    }

    public Double getMass_f() {
        return mass_f;
    }

    public void setMass_f(Double mass_f) {
        this.mass_f = mass_f;
    }

    public Long getFlag_sfr() {
        return flag_sfr;
    }

    public void setFlag_sfr(Long flag_sfr) {
        this.flag_sfr = flag_sfr;
    }

    public Long getFlag_feedback() {
        return flag_feedback;
    }

    public void setFlag_feedback(Long flag_feedback) {
        this.flag_feedback = flag_feedback;
    }

    public Long getFlag_cooling() {
        return flag_cooling;
    }

    public void setFlag_cooling(Long flag_cooling) {
        this.flag_cooling = flag_cooling;
    }
}
