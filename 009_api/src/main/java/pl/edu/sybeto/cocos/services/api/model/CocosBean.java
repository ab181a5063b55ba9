package pl.edu.sybeto.cocos.services.api.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Base of every entity: a Long id from the sequence generator "idGenerator" that each entity
 * declares with its own sequence. Beans order by id (they sit in sorted sets); a bean not yet
 * saved, without id, sorts after the saved ones.
 */
@MappedSuperclass
public abstract class CocosBean implements Serializable, Comparable<CocosBean> {

    private static final long serialVersionUID = -3530183469473738412L;

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "idGenerator")
    @Column(name = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Saved beans order by id and sort before unsaved ones. Two distinct unsaved beans never
     * compare as 0, even when their identity hashes tie, so a sorted set keeps both.
     */
    @Override
    public int compareTo(CocosBean other) {
        if (this == other) {
            return 0;
        }
        if (id != null && other.id != null) {
            return id.compareTo(other.id);
        }
        if (id != null || other.id != null) {
            return id != null ? -1 : 1;
        }
        // two unsaved beans stay apart in a sorted set
        int order = Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
        return order != 0 ? order : 1;
    }
}
