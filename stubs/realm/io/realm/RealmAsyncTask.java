// Stand-in for io.realm.RealmAsyncTask (Realm Java): what executeTransactionAsync returns; the
// stand-in runs the transaction at once, so there is nothing left to cancel.
package io.realm;

/**
 * Declares neither cancel() nor isCancelled(), both of which Realm's interface has.
 */
public interface RealmAsyncTask {
}
