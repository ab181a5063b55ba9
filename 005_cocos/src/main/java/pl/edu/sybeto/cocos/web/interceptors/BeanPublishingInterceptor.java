/*
 * After a handler returns a model, looks up beans by name in the bean factory and adds them to the
 * model under the configured keys, skipping keys the handler already set. Unlike the other
 * publisher, it checks only for a null model, so redirects and committed responses also get the
 * beans. The bean factory arrives through the BeanFactoryAware callback, and the key map is a
 * required property.
 */
package pl.edu.sybeto.cocos.web.interceptors;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;

/**
 * Interceptors responsible for publishing a set of beans manually fetched from
 * the application context.
 */
public class BeanPublishingInterceptor extends AbstractDataPublishInterceptor implements BeanFactoryAware {

    private BeanFactory beanFactory;
    private Map<String, String> publishedBeans;

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) {
        if (modelAndView != null) {
            // Each entry maps a model key to a bean name, so an entry config -> appConfig exposes
            // bean appConfig as config.
            for (Map.Entry<String, String> beanEntry : publishedBeans.entrySet()) {
                if (!modelAlreadyHasInformation(modelAndView, beanEntry.getKey())) {
                    Object bean = beanFactory.getBean(beanEntry.getValue());
                    modelAndView.addObject(beanEntry.getKey(), bean);
                }
            }
        }
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Required
    public void setPublishedBeans(Map<String, String> publishedBeans) {
        this.publishedBeans = publishedBeans;
    }

}
