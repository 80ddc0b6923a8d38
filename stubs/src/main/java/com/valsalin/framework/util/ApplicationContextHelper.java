package com.valsalin.framework.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry):
 * static access to the Spring context.
 */
@Component
public class ApplicationContextHelper implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> clazz) {
        return context.getBean(clazz);
    }

    /** spring.application.name, null before the context starts */
    public static String getCurrentApplicationName() {
        return context == null ? null : context.getEnvironment().getProperty("spring.application.name");
    }
}
