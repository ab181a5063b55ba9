/*
 * Declares access to stored configurations identified by a ConfigurationDescriptor. The typed
 * reads take a Class<T> to bind the configuration data to. fetchCocosConfiguration returns an
 * Optional, so a missing configuration does not have to be signalled with null. Paging, saving,
 * lookup by id and removal work on wildcard-typed configurations, so one call covers
 * configurations with different data types.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import pl.edu.sybeto.cocos.services.api.model.configuration.CocosConfiguration;
import pl.edu.sybeto.cocos.services.api.model.configuration.ConfigurationDescriptor;
import pl.edu.sybeto.cocos.services.api.utils.filter.ConfigurationFilter;

public interface CocosConfigurationService {

    <T> T fetchConfiguration(ConfigurationDescriptor configurationDescriptor, Class<T> dataClass);

    <T> Optional<CocosConfiguration<T>> fetchCocosConfiguration(ConfigurationDescriptor configurationDescriptor);

    <T> List<CocosConfiguration<T>> fetchAllConfigurations(ConfigurationDescriptor configurationDescriptor, Class<T> dataClass);

    <T> List<CocosConfiguration<T>> fetchExpandedConfigurations(ConfigurationDescriptor configurationDescriptor, Class<T> dataClass);

    Page<CocosConfiguration<?>> fetchAll(ConfigurationFilter filter, Pageable pageable);

    CocosConfiguration<?> save(CocosConfiguration<?> cocosConfiguration);

    CocosConfiguration<?> fetchById(Long id);

    void remove(Long id);
}
