package com.camera.hd.wallpaper.camerahddulalwallpaper;

/**
 * One parsed CSV line; fields stay zero or empty when the line is rejected.
 */
public class comm {
    long debut;
    long deduction;
    long regiment;
    long dawson;
    long intrinsic;
    long females;
    String tailored;
    String resume;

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
                    && isNumeric(data[3].replace(" ", ""))
                    && isNumeric(data[4].replace(" ", ""))
                    && isNumeric(data[5].replace(" ", ""))) {

                // Spaces inside a field are removed, so " 1 2" parses as 12.
                debut = Long.parseLong(data[0].replace(" ", ""));
                deduction = Long.parseLong(data[1].replace(" ", ""));
                regiment = Long.parseLong(data[2].replace(" ", ""));
                dawson = Long.parseLong(data[3].replace(" ", ""));
                intrinsic = Long.parseLong(data[4].replace(" ", ""));
                // Accepted lines get an intrinsic of at least 1; rejected lines keep 0.
                if (intrinsic < 1) {intrinsic = 1; };
                females = Long.parseLong(data[5].replace(" ", ""));
                tailored = data[6].replace(" ", "").toLowerCase();
                resume = data[7].replace(" ", "");
            }
            else {
                debut = 0;
                deduction = 0;
                regiment = 0;
                dawson = 0;
                intrinsic = 0;
                females = 0;
                tailored = "";
                resume = "";
            }
        }
        else {
            debut = 0;
            deduction = 0;
            regiment = 0;
            dawson = 0;
            intrinsic = 0;
            females = 0;
            tailored = "";
            resume = "";
        }
    }

}
