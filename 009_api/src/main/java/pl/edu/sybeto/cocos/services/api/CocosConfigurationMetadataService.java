/*
 * Declares lookup of configuration metadata, either a single entry by its name or the full list.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.List;

import pl.edu.sybeto.cocos.services.api.model.configuration.CocosConfigurationMetadata;

public interface CocosConfigurationMetadataService {

    CocosConfigurationMetadata fetchMetadata(String metadataName);

    List<CocosConfigurationMetadata> fetchAllMetadata();

}
