/*
 * Parses one comma-separated line into six long settings, a lowercased network name and an id
 * string. The line is accepted only when it has more than seven fields and the first six, with
 * spaces removed, parse as longs; otherwise every field is zero or empty. Fields after the eighth
 * are ignored.
 */
package com.camera.hd.wallpaper.camerahddulalwallpaper;

public class comm {
    long impressionsPerDay;
    long clicksPerDay;
    long regiment;
    long blockedCalls;
    long showEvery;
    long drawLimit;
    String network;
    String unitId;

    /**
     * True when Long.parseLong accepts str, meaning an optional sign followed by decimal digits
     * within long range; empty or overflowing strings give false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        }
        catch (NumberFormatException e) {
            return false;
        }
        return true;
    }


    public comm(String csvLine) {
        String[] data = csvLine.split(",");
        if (data.length > 7) {
            if (     isNumeric(data[0].replace(" ", ""))
                    && isNumeric(data[1].replace(" ", ""))
                    && isNumeric(data[2].replace(" ", ""))
                    && isNumeric(data[3].replace(" ", ""))
                    && isNumeric(data[4].replace(" ", ""))
                    && isNumeric(data[5].replace(" ", ""))) {

                // Spaces inside a field are removed, so " 1 2" parses as 12.
                impressionsPerDay = Long.parseLong(data[0].replace(" ", ""));
                clicksPerDay = Long.parseLong(data[1].replace(" ", ""));
                regiment = Long.parseLong(data[2].replace(" ", ""));
                blockedCalls = Long.parseLong(data[3].replace(" ", ""));
                showEvery = Long.parseLong(data[4].replace(" ", ""));
                // Accepted lines get a showEvery of at least 1; rejected lines keep 0.
                if (showEvery < 1) {showEvery = 1; };
                drawLimit = Long.parseLong(data[5].replace(" ", ""));
                // The network name loses its spaces and is lowercased, so "Net A" becomes "neta".
                network = data[6].replace(" ", "").toLowerCase();
                unitId = data[7].replace(" ", "");
            }
            else {
                impressionsPerDay = 0;
                clicksPerDay = 0;
                regiment = 0;
                blockedCalls = 0;
                showEvery = 0;
                drawLimit = 0;
                network = "";
                unitId = "";
            }
        }
        else {
            impressionsPerDay = 0;
            clicksPerDay = 0;
            regiment = 0;
            blockedCalls = 0;
            showEvery = 0;
            drawLimit = 0;
            network = "";
            unitId = "";
        }
    }

}
