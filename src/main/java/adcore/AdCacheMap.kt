package adcore

import java.util.concurrent.ConcurrentHashMap

/**
 * The map behind AdCacheStore (App.adCacheMap): one entry per cache slot. Ad callbacks and the
 * load tasks reach it from different threads, hence the concurrent map.
 */
class AdCacheMap<K : Any, V : Any> : ConcurrentHashMap<K, V>()
