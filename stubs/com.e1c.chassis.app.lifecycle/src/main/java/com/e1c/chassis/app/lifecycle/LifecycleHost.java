// Stands in for the chassis lifecycle host: calls each bean's @Deactivate methods when the Spring context closes.
package com.e1c.chassis.app.lifecycle;

import com.e1c.chassis.app.lifecycle.api.Deactivate;

import org.springframework.beans.factory.config.DestructionAwareBeanPostProcessor;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
public final class LifecycleHost implements DestructionAwareBeanPostProcessor {

    @Override
    public void postProcessBeforeDestruction(final Object bean, final String beanName) {
        ReflectionUtils.doWithMethods(bean.getClass(), method -> {
            ReflectionUtils.makeAccessible(method);
            ReflectionUtils.invokeMethod(method, bean);
        }, method -> method.isAnnotationPresent(Deactivate.class));
    }
}
