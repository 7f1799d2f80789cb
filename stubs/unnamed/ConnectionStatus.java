/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common, not part of
 * this build), under the name ActivityLocationDetails uses. The stand-in client always connects,
 * so none is ever made.
 */
package unnamed;

public class ConnectionStatus {
}
