package etc.extractors.annotations;

import etc.extractors.AuthenticationProfileListExtractor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ninja.params.WithArgumentExtractor;

/**
 * Marks a parameter as a AuthenticationProfileList.
 */
@WithArgumentExtractor(AuthenticationProfileListExtractor.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface AuthenticationProfileList
{
}
