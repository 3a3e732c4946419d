/*
 * Java proxy for an object that lives on the Go side of a go.Seq binding, where the url, proxy
 * address and timeout are stored and reached through native accessors. refnum identifies that Go
 * object, and both constructors register this wrapper with Seq.trackGoRef. equals, hashCode and
 * toString read every field through the accessors, so they compare values, not references.
 */
package cymetix;

import go.Seq;

import java.util.Arrays;

public final class CymetixRequestOptions implements Seq.Proxy
{
	private final int refnum;

	static { Cymetix.touch(); }
	
	/**
	 * Allocates a new Go object through __New and adopts its refnum.
	 */
	public CymetixRequestOptions() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	/**
	 * Wraps a Go object that already exists under the given refnum.
	 */
	CymetixRequestOptions(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	private static native int __New();
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CymetixRequestOptions)) {
			return false;
		}
		CymetixRequestOptions that = (CymetixRequestOptions)o;
		String thisUrl = getUrl();
		String thatUrl = that.getUrl();
		// Null-safe comparison: two null URLs are equal, but null never equals a set value.
		if (thisUrl == null) {
			if (thatUrl != null) {
				return false;
			}
		} else if (!thisUrl.equals(thatUrl)) {
			return false;
		}
		String thisProxyAddr = getProxyAddr();
		String thatProxyAddr = that.getProxyAddr();
		if (thisProxyAddr == null) {
			if (thatProxyAddr != null) {
				return false;
			}
		} else if (!thisProxyAddr.equals(thatProxyAddr)) {
			return false;
		}
		long thisTimeOut = getTimeOut();
		long thatTimeOut = that.getTimeOut();
		if (thisTimeOut != thatTimeOut) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Hashes the same three fields that equals compares, with timeOut boxed to a Long, so
		// equal objects hash alike.
		return java.util.Arrays.hashCode(new Object[] {getUrl(), getProxyAddr(), getTimeOut()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Tun2socksRequestOptions").append("{");
		b.append("Url:").append(getUrl()).append(",");
		b.append("ProxyAddr:").append(getProxyAddr()).append(",");
		b.append("TimeOut:").append(getTimeOut()).append(",");
		// Each field is followed by a comma, so the result looks like
		// "{Url:u,ProxyAddr:null,TimeOut:5,}".
		return b.append("}").toString();
	}

	public final native String getProxyAddr();
	public final native void setProxyAddr(String v);
	
	public final native long getTimeOut();
	public final native void setTimeOut(long v);
	
	public final native String getUrl();
	public final native void setUrl(String v);
	
	/**
	 * Raises the Go-side reference count before refnum is handed to Go.
	 */
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
}
