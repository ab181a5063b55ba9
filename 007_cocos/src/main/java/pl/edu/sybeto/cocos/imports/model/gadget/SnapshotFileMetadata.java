/*
 * Holds header values for a snapshot file, on top of what FileMetadata holds: six npart counts,
 * six npartTotal counts, six mass values and three flag values. Each six-slot group is stored as
 * separate fields a to f. Each group can be set or read either as a whole list or one slot at a
 * time. Both routes use the same fields, so whichever write comes last wins. All values are boxed
 * and stay null until set.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

import java.util.Arrays;
import java.util.List;

public class SnapshotFileMetadata extends FileMetadata {

    /**
     * Fixed serialization version id; changing it stops instances serialized under the old value
     * from deserializing.
     */
    private static final long serialVersionUID = -8148952413297600287L;
    
    /**
     * Fields a to f match list indices 0 to 5 in setNpart and getNpart; npartTotal and mass use
     * the same mapping.
     */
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

    private Long flag_sfr;
    private Long flag_feedback;
    private Long flag_cooling;

    /**
     * Copies indices 0 to 5 into fields a to f in order. A list shorter than six throws
     * IndexOutOfBoundsException after the earlier slots are already overwritten. Extra elements
     * are ignored, and null elements are stored as null. For example, [10, 20, 30, 40, 50, 60, 70]
     * sets npart_a to 10 and npart_f to 60 and drops 70.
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
     * Builds a new fixed-size list on each call. Calling set on it leaves the fields unchanged,
     * and add or remove throws UnsupportedOperationException.
     */
    public List<Long> getNpart() {
        return Arrays.asList(npart_a, npart_b, npart_c, npart_d, npart_e, npart_f);
    }

    /**
     * Same index-to-slot mapping and partial-write failure on short lists as setNpart.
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
     * Returns a fresh fixed-size list whose set does not write back to the npartTotal fields.
     */
    public List<Long> getNpartTotal() {
        return Arrays.asList(npartTotal_a, npartTotal_b, npartTotal_c, npartTotal_d, npartTotal_e,
                npartTotal_f);
    }

    /**
     * Same rules as setNpart, for Double values; a list of three masses writes mass_a to mass_c,
     * then throws.
     */
    public void setMass(List<Double> mass) {
        this.mass_a = mass.get(0);
        this.mass_b = mass.get(1);
        this.mass_c = mass.get(2);
        this.mass_d = mass.get(3);
        this.mass_e = mass.get(4);
        this.mass_f = mass.get(5);
    }

    /**
     * Returns a fresh fixed-size snapshot of the six mass fields.
     */
    public List<Double> getMass() {
        return Arrays.asList(mass_a, mass_b, mass_c, mass_d, mass_e, mass_f);
    }

    /**
     * Single-slot accessors read and write the same fields as the list methods, so calling
     * setNpart_a(5L) after setNpart makes element 0 of the next getNpart result equal 5.
     */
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

    /**
     * The npartTotal slot accessors share their fields with setNpartTotal and getNpartTotal.
     */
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

    /**
     * The mass slot accessors share their fields with setMass and getMass.
     */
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

    /**
     * The flag values have no list form and no range check; any Long, including null, is accepted
     * and returned as stored.
     */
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
