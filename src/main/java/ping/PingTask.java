package ping;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import adcore.AdEnums;

/**
 * Measures one node's delay with the system's ping (average round trip, whole ms) and stores it on
 * the node at `index` of the node list; 10000 when no answer came.
 */
public class PingTask implements Runnable {
    private static final Pattern AVG = Pattern.compile("= [\\d.]+/([\\d.]+)/");
    public final String nodeIp;
    public final int index;

    public PingTask(String nodeIp, int index) {
        this.nodeIp = nodeIp;
        this.index = index;
    }

    @Override
    public void run() {
        int delay = 10000;
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "4", "-i", "0.2", "-W", "1", "--", nodeIp});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher matcher = AVG.matcher(line);
                if (line.contains("avg") && matcher.find()) {
                    delay = Math.round(Float.parseFloat(matcher.group(1)));
                }
            }
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEnums.peersInfoList.get(index).setDelay(delay);
    }
}
