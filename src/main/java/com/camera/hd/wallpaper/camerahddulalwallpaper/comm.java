package com.camera.hd.wallpaper.camerahddulalwallpaper;

/**
 * One parsed CSV line; fields stay zero or empty when the line is rejected.
 */
public class comm {
    long first;
    long second;
    long third;
    long fourth;
    long delay;
    long fifth;
    String type;
    String value;

    /**
     * Accepts whatever Long.parseLong accepts, such as "-5". Rejects "" and values beyond the long
     * range.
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
        // At least 8 fields are needed; extra fields are ignored.
        if (data.length > 7) {
            if (     isNumeric(data[0].replace(" ", ""))
                    && isNumeric(data[1].replace(" ", ""))
                    && isNumeric(data[2].replace(" ", ""))
                    && ! data[3].replace(" ", "").equals("")
                    && ! data[4].replace(" ", "").equals("")) {

                // Fields 3–5 are not checked as numeric, so a non-numeric value throws here.
                // Spaces inside a field are removed, so " 1 2" parses as 12.
                first = Long.parseLong(data[0].replace(" ", ""));
                second = Long.parseLong(data[1].replace(" ", ""));
                third = Long.parseLong(data[2].replace(" ", ""));
                fourth = Long.parseLong(data[3].replace(" ", ""));
                delay = Long.parseLong(data[4].replace(" ", ""));
                // Accepted lines get a delay of at least 1; rejected lines keep 0.
                if (delay < 1) {delay = 1; };
                fifth = Long.parseLong(data[5].replace(" ", ""));
                type = data[6].replace(" ", "").toLowerCase();
                value = data[7].replace(" ", "");
            }
            else {
                first = 0;
                second = 0;
                third = 0;
                fourth = 0;
                delay = 0;
                fifth = 0;
                type = "";
                value = "";
            }
        }
        else {
            first = 0;
            second = 0;
            third = 0;
            fourth = 0;
            delay = 0;
            fifth = 0;
            type = "";
            value = "";
        }
    }

}
