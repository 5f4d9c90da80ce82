/*
 * Holds three reflective Method handles in one mutable slot; cache starts null, and EMPTY is a
 * preset whose handles are all null.
 */
package callerframe

import java.lang.reflect.Method

public object CallerMethodCache {
  @JvmField
  public val EMPTY: CachedMethods = CachedMethods(null, null, null)

  @JvmField
  public var cache: CachedMethods? = null

  public class CachedMethods(
    @JvmField public val callerMethod: Method?,
    @JvmField public val frameMethod: Method?,
    @JvmField public val stackMethod: Method?
  )
}
