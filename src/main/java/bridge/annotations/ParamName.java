/*
 * Runtime-retained parameter annotation carrying a string value that may be omitted; unlike Named,
 * it cannot be placed on fields, only on parameters.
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
 * @see Named
 */
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface ParamName {
    String value() default "";
}
