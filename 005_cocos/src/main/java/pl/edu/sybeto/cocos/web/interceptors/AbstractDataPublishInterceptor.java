package pl.edu.sybeto.cocos.web.interceptors;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Base class for all interceptors that have a need to publish some data to
 * templates.
 */
public class AbstractDataPublishInterceptor extends HandlerInterceptorAdapter {

    /**
     * method checking if the view is a redirect, either as a
     * {@link RedirectView} or a "redirect:" view name
     * 
     * @param modelAndView
     */
    private boolean isRedirect(ModelAndView modelAndView) {
        // Both redirect forms are checked because a controller can return either a RedirectView
        // instance or a "redirect:" prefixed view name.
        return modelAndView != null
                && (((modelAndView.getView() != null) && (modelAndView.getView() instanceof RedirectView)) || (modelAndView.getViewName() != null
                        && modelAndView.getViewName().startsWith("redirect:")));
    }

    /**
     * Data is published only when there is a model to add to, the response is not yet committed,
     * and the view is not a redirect, because a redirect would discard model attributes or expose
     * them as query parameters.
     */
    public boolean isApplicable(HttpServletResponse response, ModelAndView modelAndView) {
        return (modelAndView != null && !response.isCommitted() && !isRedirect(modelAndView));
    }

    /**
     * Returns true if the model already has published information keyed by the
     * given key.
     */
    public boolean modelAlreadyHasInformation(ModelAndView modelAndView, String publishedDataKey) {
        // Lets a controller's own attribute under the same key take precedence over the published
        // one.
        return modelAndView.getModelMap().containsAttribute(publishedDataKey);
    }
    
}
