/*
 * A marker remote interface with no methods, which ClientImpl implements for RMI.
 */
import java.rmi.Remote;

public interface Client extends Remote {
}
