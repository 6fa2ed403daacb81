/*
 * Stand-in for CommandPart of the maker's own library (me.lorsalix.lib), which can't be had: marks a public method
 * of a SubCommand as the part named like it.
 */
package me.lorsalix.lib.anntation.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommandPart {
    String describe();

    String[] args() default {};

    boolean needAdmin() default false;

    boolean canConsole() default false;
}
