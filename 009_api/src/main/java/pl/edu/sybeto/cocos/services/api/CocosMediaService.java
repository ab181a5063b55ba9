/*
 * Declares storage of media items. Admins page through items and save or update one together with
 * its content stream. Lookup by name or id, streaming and deletion carry no role annotation.
 * Content is copied into a caller-supplied OutputStream, either whole or between a start and end
 * offset, and copying may throw IOException.
 */
package pl.edu.sybeto.cocos.services.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.cocos.services.api.model.media.CocosMedia;
import pl.edu.sybeto.cocos.services.api.utils.filter.CocosMediaFilter;

public interface CocosMediaService {

    @Secured("ROLE_ADMIN")
    Page<CocosMedia> fetch(CocosMediaFilter filter, Pageable pageRequest);

    @Secured("ROLE_ADMIN")
    CocosMedia saveOrUpdate(CocosMedia media, InputStream streamContent);

    CocosMedia fetchByName(String name);

    CocosMedia fetchById(Long id);

    void copyMediaStream(Long id, OutputStream out) throws IOException;

    void copyMediaStream(Long id, OutputStream out, long start, long end) throws IOException;

    void delete(Long id);
}
