/*
 * Holds one certificate entry: its type id, image URL, name and number, all as the strings the
 * reply carries.
 */
package com.example.childidol.entity.MyCertificate;

/**
 * Gson shape. One certificate: {"certificate_type_id"
 * ("3","4","5"),"certificate_img","certificate_name","certificate_number"}.
 */
public class ListData {
    /**
     * A string id; compare it with equals against "3", "4" or "5", not as an int.
     */
    String certificate_type_id;
    String certificate_img;
    String certificate_name;
    String certificate_number;

    public String getCertificate_type_id() {
        return certificate_type_id;
    }

    public String getCertificate_img() {
        return certificate_img;
    }

    public String getCertificate_name() {
        return certificate_name;
    }

    public String getCertificate_number() {
        return certificate_number;
    }
}
