/*
 * Declares the Ninja request filter type that the authentication filter implementations share.
 */
package filters;

import ninja.Context;
import ninja.Filter;
import ninja.FilterChain;
import ninja.Result;

public interface CtfAuthFilter extends Filter {

    @Override
    public Result filter(FilterChain chain, Context context);

}
