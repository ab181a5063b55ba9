package pl.edu.sybeto.cocos.services.api.utils;

import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;

/**
 * Gives the real object behind a Hibernate proxy, so that instanceof sees its concrete class.
 */
public final class HibernateProxyUtil {

    private HibernateProxyUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T initializeAndUnproxy(T entity) {
        // Anything that is not a proxy, including null, comes back unchanged. Loading a proxy
        // needs its session to still be open.
        if (entity instanceof HibernateProxy) {
            Hibernate.initialize(entity);
            return (T) ((HibernateProxy) entity).getHibernateLazyInitializer().getImplementation();
        }
        return entity;
    }
}
