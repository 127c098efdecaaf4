// Stand-in for the Go-mobile class gotenta.IpList (native library not available here): the addresses
// a host name resolved to.
package gotenta;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class IpList {

    private final List<InetAddress> addresses;

    IpList(List<InetAddress> addresses) {
        this.addresses = new ArrayList<>(addresses);
    }

    public boolean isEmpty() {
        return addresses.isEmpty();
    }

    public long count() {
        return addresses.size();
    }

    /** The raw address bytes: 4 for IPv4, 16 for IPv6. */
    public byte[] ipAt(long index) {
        return addresses.get((int) index).getAddress();
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (InetAddress address : addresses) {
            if (b.length() > 1) b.append(", ");
            b.append(address.getHostAddress());
        }
        return b.append("]").toString();
    }
}
