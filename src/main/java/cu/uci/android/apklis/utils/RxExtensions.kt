package cu.uci.android.apklis.utils

import io.reactivex.Observable

/**
 * Passes the items that are not instances of [clazz].
 */
fun <T : Any, R : T> Observable<T>.notOfType(clazz: Class<R>): Observable<T> =
    filter { !clazz.isInstance(it) }
