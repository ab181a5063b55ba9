/*
 * Describes one kind of configuration entry: its name, a human-readable description, free text on
 * what the primary and secondary keys mean, and the kind of value it holds. NAME alone is unique
 * here, while configuration entries are unique only on name plus both keys. A save event carries
 * one of these alongside the saved entry.
 */
package pl.edu.sybeto.cocos.services.api.model.configuration;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import pl.edu.sybeto.cocos.services.api.model.CocosBean;

//opisywanie configuration to metadata

@Entity
@Table(name = "COCOS_CONFIGURATION_METADATA", uniqueConstraints = @UniqueConstraint(name = "CONFIGURATION_METADATA_UNIQUE_NAME_IDX", columnNames = "NAME"))
@SequenceGenerator(name = "idGenerator", sequenceName = "COCOS_CONFIGURATION_METADATA_SEQ")
public class CocosConfigurationMetadata extends CocosBean {

    private static final long serialVersionUID = 3740249470833408924L;

    @Column(name = "NAME")
    private String name;

    @Column(name = "DESCRIPTION")
    private String description;

    /**
     * This is free text only, and nothing here checks it against the keys actually stored in
     * entries.
     */
    @Column(name = "PRIMARY_KEY_DESCRIPTION")
    private String primaryKeyDescription;

    @Column(name = "SECONDARY_KEY_DESCRIPTION")
    private String secondaryKeyDescription;

    /**
     * The constant's name is stored rather than its ordinal, so reordering the enum constants
     * leaves saved rows valid, but renaming a constant does not.
     */
    @Column(name = "VALUE_TYPE")
    @Enumerated(EnumType.STRING)
    private CocosConfigurationValueType valueType;



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrimaryKeyDescription() {
        return primaryKeyDescription;
    }

    public void setPrimaryKeyDescription(String primaryKeyDescription) {
        this.primaryKeyDescription = primaryKeyDescription;
    }

    public String getSecondaryKeyDescription() {
        return secondaryKeyDescription;
    }

    public void setSecondaryKeyDescription(String secondaryKeyDescription) {
        this.secondaryKeyDescription = secondaryKeyDescription;
    }

    public CocosConfigurationValueType getValueType() {
        return valueType;
    }

    public void setValueType(CocosConfigurationValueType valueType) {
        this.valueType = valueType;
    }
}
