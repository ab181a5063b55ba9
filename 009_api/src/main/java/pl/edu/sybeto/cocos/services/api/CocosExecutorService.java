/*
 * Declares a single paged listing of executors, narrowed by an ExecutorFilter and sliced by the
 * Pageable's page number, size and sort.
 */
package pl.edu.sybeto.cocos.services.api;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import pl.edu.sybeto.cocos.services.api.model.executor.CocosExecutor;
import pl.edu.sybeto.cocos.services.api.utils.filter.ExecutorFilter;

public interface CocosExecutorService {
    Page<CocosExecutor> fetchAll(ExecutorFilter filter, Pageable pageRequest);
}
