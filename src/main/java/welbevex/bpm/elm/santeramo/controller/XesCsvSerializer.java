/*
 * Writes an XES event log to an output stream as CSV, with one header row and then one row per
 * event that has attributes. The columns are a trace id followed by every event attribute key
 * found in the log by XLogInfo. A trace's id is its identity:id attribute when that attribute is
 * an ID attribute. Otherwise the trace gets a random UUID that is distinct from the other UUIDs
 * generated in the same call. Cell values are formatted by attribute type, and any value
 * containing CSV special characters is quoted.
 */
package welbevex.bpm.elm.santeramo.controller;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.UUID;
import java.util.regex.Pattern;

import org.deckfour.xes.id.XID;
import org.deckfour.xes.info.XAttributeInfo;
import org.deckfour.xes.info.XLogInfo;
import org.deckfour.xes.info.XLogInfoFactory;
import org.deckfour.xes.logging.XLogging;
import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XAttributeBoolean;
import org.deckfour.xes.model.XAttributeContinuous;
import org.deckfour.xes.model.XAttributeDiscrete;
import org.deckfour.xes.model.XAttributeID;
import org.deckfour.xes.model.XAttributeLiteral;
import org.deckfour.xes.model.XAttributeMap;
import org.deckfour.xes.model.XAttributeTimestamp;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.out.XSerializer;
import org.deckfour.xes.util.XsDateTimeConversionJava7;

public class XesCsvSerializer implements XSerializer {

    /**
     * Used only to turn timestamp attribute values into xs:dateTime strings.
     */
    XsDateTimeConversionJava7 xsDateTimeConverter = new XsDateTimeConversionJava7();

    /* the characters that make a CSV value need quotes */
    private static final Pattern CSV_QUOTED_CHARACTERS = Pattern.compile("[,\"\r\n]");

    @Override
    public String getDescription() {

        return "XES CSV Serialization";
    }

    @Override
    public String getName() {

        return "XES CSV";
    }

    @Override
    public String getAuthor() {

        return "Jane Doe";
    }

    @Override
    public String[] getSuffices() {

        return new String[]{"csv"};
    }

    @Override
    public void serialize(XLog log, OutputStream out) throws IOException {

        XLogging.log("start serializing log to XES.CSV",
                XLogging.Importance.DEBUG);

        long start = System.currentTimeMillis();

        // Rows end with the platform's line separator, so they end in \r\n on Windows and in \n
        // elsewhere.
        String NEW_LINE = System.getProperty("line.separator");

        XLogInfo logInfo = XLogInfoFactory.createLogInfo(log);
        XAttributeInfo attributeInfo = logInfo.getEventAttributeInfo();
        // This list fixes the column order once, and every event row walks the same list so its
        // values line up with the header.
        ArrayList<String> columnNames = new ArrayList<>(attributeInfo.getAttributeKeys());

        out.write("trace:id".getBytes());

        StringBuilder columnNameList = new StringBuilder();
        for (String columnName : columnNames) {

            columnNameList.append(",").append(columnName);
        }

        // When no event has any attribute key, the header holds only the trace:id column.
        if (columnNameList.length() > 0)
            out.write(columnNameList.toString().getBytes());

        out.write(NEW_LINE.getBytes());

        // Holds only the ids generated in this call, so a generated UUID is checked against other
        // generated ones and not against identity:id values already in the log.
        HashSet<XID> xidList = new HashSet<>();

        for (XTrace trace : log) {

            String traceId = "";

            /* Trace ID */
            boolean hasAttribute = false;
            if (trace.hasAttributes()) {

                XAttributeMap traceMap = trace.getAttributes();

                if (traceMap.containsKey("identity:id")) {

                    XAttribute attribute = traceMap.get("identity:id");
                    // An identity:id stored as any other attribute type is ignored, and the trace
                    // falls through to a generated id.
                    if (attribute instanceof XAttributeID) {

                        traceId = attribute.toString();

                        hasAttribute = true;
                    }
                }
            }

            /* if traceId does not exist, assign an UUID */
            if (!hasAttribute) {

                XID xid = new XID(UUID.randomUUID());

                // Draws again until the UUID is not in the set, which keeps generated ids distinct
                // across traces.
                while (xidList.contains(xid)) {

                    xid = new XID(UUID.randomUUID());
                }

                xidList.add(xid);

                traceId = xid.toString();
            }

            /* Events */
            for (XEvent event : trace) {

                // An event with no attributes writes no row at all, not even its trace id.
                if (event.hasAttributes()) {

                    XAttributeMap attributeMap = event.getAttributes();
                    StringBuilder attributeValues = new StringBuilder();

                    attributeValues.append(traceId);

                    for (String columnName : columnNames) {

                        // The comma is appended before the key check, so a missing attribute
                        // leaves an empty field. For example, with columns [a, b] and an event
                        // holding only b, the row is id,,bvalue.
                        attributeValues.append(",");

                        if (attributeMap.containsKey(columnName)) {

                            XAttribute attribute = attributeMap.get(columnName);
                            String value = null;

                            if (attribute instanceof XAttributeLiteral ||
                                    attribute instanceof XAttributeDiscrete ||
                                    attribute instanceof XAttributeContinuous ||
                                    attribute instanceof XAttributeBoolean
                                    || attribute instanceof XAttributeID) {

                                value = attribute.toString();

                            } else if (attribute instanceof XAttributeTimestamp) {

                                Date timestamp = ((XAttributeTimestamp) attribute).getValue();
                                value = xsDateTimeConverter.format(timestamp);

                            } else {

                                // Any attribute type not matched above, such as list or container
                                // attributes, is written as this placeholder text.
                                value = "___ERROR___";
                            }

                            /* a value holding a comma, a quote or a line break is quoted, its quotes doubled */
                            if (CSV_QUOTED_CHARACTERS.matcher(value).find()) {

                                // For example, the value a,"b" becomes "a,""b""", which is wrapped
                                // in quotes with each inner quote doubled.
                                value = "\"" + value.replace("\"", "\"\"") + "\"";
                            }

                            attributeValues.append(value);
                        }
                    }

                    // getBytes encodes the row with the platform default charset.
                    out.write(attributeValues.toString().getBytes());

                    out.write(NEW_LINE.getBytes());
                }
            }
        }


        // The elapsed time is measured from the start of serialization and reported only in the
        // debug log message.
        String duration = new StringBuilder(" (")
                .append(System.currentTimeMillis() - start)
                .append(" msec.)").toString();

        XLogging.log(new StringBuilder("finished serializing log")
                .append(duration).toString(),
                XLogging.Importance.DEBUG);
    }

    @Override
    public String toString() {

        return this.getName();
    }
}
