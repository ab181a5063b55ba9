/*
 * Holds the description label shared by report and column definitions.
 */
package pl.edu.sybeto.cocos.services.api.model.statistics.definition;

public class Descriptable {

    private String descriptionLabel;

    public String getDescriptionLabel() {
        return descriptionLabel;
    }

    public void setDescriptionLabel(String descriptionLabel) {
        this.descriptionLabel = descriptionLabel;
    }

}
