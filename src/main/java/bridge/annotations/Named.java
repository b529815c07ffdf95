/*
 * Runtime-retained annotation for parameters and fields, carrying a string value that may be
 * omitted; ParamName has the same value but applies to parameters only.
 */
package bridge.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * for parameter name runtime
 * @see ParamName
 */
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface Named {
    String value() default "";
}
