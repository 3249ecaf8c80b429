/*
 * Builds the text for loadNetInfo: the local IP, each local DNS server on its own line, and a
 * condensed form of the DNS.check() report.
 */
package app.diag.ui;

import com.qiniu.android.netdiag.DNS;
import com.qiniu.android.netdiag.IP;

import rx.functions.Func1;

public class NetInfoFunc implements Func1<String, String> {

    public final DiagPresenterImpl presenter;

    public NetInfoFunc(DiagPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public String call(String o) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("您的内网ip：");
        buffer.append(IP.local());
        buffer.append("\r\n");
        buffer.append("您的本地DNS：");
        buffer.append("\r\n");
        String[] dns = DNS.local();
        for (String s : dns) {
            buffer.append(s);
            buffer.append("\r\n");
        }
        String[] dnsArray = DNS.check().split("\n");
        if (dnsArray.length > 7) {
            buffer.append(dnsArray[0].trim());
            buffer.append(" ");
            buffer.append(dnsArray[1].trim());
            buffer.append(" ");
            buffer.append(dnsArray[2].trim());
            buffer.append("\r\n");
            buffer.append(dnsArray[5].trim());
            buffer.append(" ");
            buffer.append(dnsArray[6].trim());
            buffer.append(" ");
            buffer.append(dnsArray[7].trim());
            buffer.append("\r\n");
        } else {
            // Shorter reports are shown whole with every space removed, and DNS.check() is called
            // a second time for this.
            buffer.append("\r\n");
            buffer.append(DNS.check().replace(" ", ""));
            buffer.append("\r\n");
        }
        return buffer.toString();
    }
}
