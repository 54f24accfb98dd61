/*
 * Turns a CSV stream into one or more XES logs. The first row with a non-blank first cell is a
 * header. Every header column after the first must match the key of an event attribute offered by
 * a registered extension, and that attribute then serves as a typed template. Each later row
 * becomes an event: its first cell groups consecutive rows into a trace, and each other cell is
 * parsed into a copy of the matching template. A row whose first cell is "+" ends the current log,
 * and reading restarts with a new header. Outcomes are reported through the errors and warnings
 * fields, which parse(InputStream) resets on each call.
 */
package welbevex.bpm.elm.santeramo.controller;

import com.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.deckfour.xes.extension.XExtension;
import org.deckfour.xes.extension.XExtensionManager;
import org.deckfour.xes.extension.std.XCostExtension;
import org.deckfour.xes.extension.std.XIdentityExtension;
import org.deckfour.xes.factory.XFactoryBufferedImpl;
import org.deckfour.xes.id.XID;
import org.deckfour.xes.in.XParser;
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
import org.deckfour.xes.util.XsDateTimeConversionJava7;

/**
 * This class extends {@link org.deckfour.xes.in.XParser} and provides the imported event logs:
 * each line is an event, the first column is the trace id, the other columns are attributes.
 * Attributes come from extensions.
 */
public class CsvXesParser extends XParser {

    /**
     * XES Uri
     */
    protected static final URI XES_URI = URI.create("http://www.xes-standard.org/");

    /**
     * The converter is used to parse the values of TimeStamp attribute fields.
     */
    private XsDateTimeConversionJava7 xsDateTimeConverter = new XsDateTimeConversionJava7();

    /**
     * The parser uses this factory to create log, trace and event objects.
     */
    private XFactoryBufferedImpl xesFactory = new XFactoryBufferedImpl();

    /**
     * Collects one message per data row that has more cells than its header, across all logs of
     * one parse call.
     */
    private StringBuffer warnings = new StringBuffer();
    /**
     * Holds at most one message, because each failure overwrites it. An empty string means
     * success, and any non-empty value makes parse return an empty list.
     */
    private String errors = "";

    /**
     *
     * @return plugin author
     */
    public String author() {
        return "Alex Doe";
    }

    /**
     * @return plugin description
     */
    public String description() {
        return "Reads XES models from CSV serializations";
    }

    /**
     * @return the IO descriptor
     */
    public String name() {
        return "CSV XES";
    }

    /**
     * Meaningful only after parse has run, since each call to parse(InputStream) replaces both
     * values.
     */
    public String getWarnings() {
        return warnings.toString();
    }

    public String getErrors() {
        return errors;
    }

    /**
     * @see org.deckfour.xes.in.XParser#canParse(File)
     */
    public boolean canParse(File file) {
        String filename = file.getName();
        // Decides by file name suffix only, ignoring case, so "LOG.CSV" and "a.txt" are accepted
        // without the contents ever being read.
        if (!endsWithIgnoreCase(filename, ".csv") && !endsWithIgnoreCase(filename, ".txt")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @see org.deckfour.xes.in.XParser#parse(File)
     */
    @Override
    public List<XLog> parse(File file) throws Exception {
        // The stream is closed by parse(InputStream), whose try-with-resources closes the reader
        // that wraps it.
        InputStream is = new FileInputStream(file);
        return parse(is);
    }

    /**
     * @see org.deckfour.xes.in.XParser#parse(InputStream)
     */
    @Override
    public List<XLog> parse(InputStream is) throws Exception {
        ArrayList<XLog> logList = new ArrayList<XLog>();
        // Resetting here keeps a reused parser from reporting the outcome of an earlier call.
        errors = "";
        warnings = new StringBuffer();

        // No charset is passed, so the platform default charset decodes the bytes.
        try (BufferedReader fileReader = new BufferedReader(new InputStreamReader(is))) {
            try (CSVReader reader = new CSVReader(fileReader)) {
                // The line counter starts at 0, and the recursive call adds each completed log to
                // logList.
                generateXLogs(reader, logList, 0);
                // All-or-nothing: an error in any log also discards logs that were completed
                // before the failing one.
                if (errors.length() > 0) {
                    logList = new ArrayList<XLog>();
                } else if (logList.isEmpty() && errors.equals("")) {
                    // Reached when no log holds an event, for example a file of blank rows or a
                    // header with no data rows.
                    errors = "The selected CSV file does not contain any valid text. Please select another file.";
                }
            }
        } catch (IOException ex) {
            errors = "Unable to read the CSV file. Please try again.";
        }
        return logList;
    }

    /**
     * Reads a log from the reader; a line starting with "+" closes it and starts the next one
     *
     * @param reader
     * @param logList
     * @param line
     * @throws Exception
     */
    private void generateXLogs(CSVReader reader, List<XLog> logList, int line) throws Exception {
        try {
            // Counts CSV records read so far. It is passed into recursive calls so that messages
            // give positions in the whole file, not within one log.
            int lineNumber = line;
            String[] columns = reader.readNext();
            if (columns == null) {
                // End of input means no further log, and this is not an error.
                return;
            }
            lineNumber++;
            boolean columnFound = false;
            // Leading rows with a blank first cell are skipped. If every remaining row is blank,
            // columnFound stays false and the method ends without an error.
            if (columns[0].trim().isEmpty()) {
                while ((columns = reader.readNext()) != null) {
                    lineNumber++;
                    if (!columns[0].trim().isEmpty()) {
                        columnFound = true;
                        break;
                    }
                }
            } else {
                columnFound = true;
            }
            if (columnFound) {
                // Maps each header name to its template attribute. Duplicate header names share
                // one entry.
                XAttributeMap attributeMap = xesFactory.createAttributeMap();
                // Registers the cost and identity extensions on the shared manager singleton so
                // their event attributes can be matched. This repeats for every log.
                XExtensionManager extManager = XExtensionManager.instance();
                extManager.register(XCostExtension.instance());
                extManager.register(XIdentityExtension.instance());
                Collection<XAttribute> attributes = null;
                XExtension extension;
                int index = 0;
                // Walks manager indices from 0 until getByIndex returns null, merging the event
                // attributes of every registered extension.
                while ((extension = extManager.getByIndex(index)) != null) {
                    if (attributes == null) {
                        attributes = extension.getEventAttributes();
                    } else {
                        attributes.addAll(extension.getEventAttributes());
                    }
                    index++;
                }
                if (attributes != null) {
                    // Column 0 holds the trace id, so matching starts at index 1. Names are
                    // compared exactly, so "Cost:Total" does not match "cost:total", and one
                    // unknown name aborts the whole parse.
                    for (int i = 1; i < columns.length; i++) {
                        boolean valueFound = false;
                        for (XAttribute attribute : attributes) {
                            if (columns[i].equals(attribute.getKey())) {
                                valueFound = true;
                                attributeMap.put(attribute.getKey(), attribute);
                                break;
                            }
                        }
                        if (!valueFound) {
                            errors = "The file does not contain a valid column name on line " + lineNumber + ": \n \"" + columns[i] + "\" \n Please check the file and try again.";
                            return;
                        }
                    }
                    // Trace XIDs must be unique within this log. Event XIDs must be unique only
                    // within their trace, which is why eventXIDList is cleared for each new trace.
                    XLog log = xesFactory.createLog();
                    String traceID = null;
                    XTrace trace = null;
                    boolean nextLog = false;
                    HashSet<XID> traceXIDList = new HashSet<XID>();
                    HashSet<XID> eventXIDList = new HashSet<XID>();
                    String[] values;
                    while ((values = reader.readNext()) != null) {
                        lineNumber++;
                        // A row with a blank first cell is skipped entirely, even if its other
                        // cells hold values.
                        if (values[0].trim().isEmpty()) {
                            continue;
                        } else if (values[0].trim().equals("+")) {
                            nextLog = true;
                            break;
                        }
                        // A trace is a run of consecutive rows with the same id. Rows with ids A,
                        // A, B, A give three traces. The last one gets a random XID because the
                        // first A trace already holds the parsed one.
                        if (traceID == null || !values[0].equals(traceID)) {
                            traceID = values[0];
                            //Controllo XID già presente in lista per lo stesso Trace
                            XID traceXID;
                            try {
                                // An id that XID.parse cannot read, such as "case1", falls back to
                                // a random UUID.
                                traceXID = XID.parse(traceID);
                            } catch (RuntimeException e) {
                                traceXID = new XID(UUID.randomUUID());
                            }
                            while (traceXIDList.contains(traceXID)) {
                                traceXID = new XID(UUID.randomUUID());
                            }
                            traceXIDList.add(traceXID);
                            eventXIDList.clear();
                            //Creo XID per il nuovo Trace
                            XAttributeID traceXIDAttribute = xesFactory.createAttributeID("identity:id", traceXID, null);
                            XAttributeMap traceMap = xesFactory.createAttributeMap();
                            traceMap.put("identity:id", traceXIDAttribute);
                            trace = xesFactory.createTrace(traceMap);
                            log.add(trace);
                        }
                        XAttributeMap eventMap = xesFactory.createAttributeMap();
                        // The event starts with every template. Each column then either replaces
                        // its template with a filled copy or removes it.
                        eventMap.putAll(attributeMap);
                        // Rows may be shorter than the header. Cells past the row's end count as
                        // empty.
                        int limit = values.length;
                        for (int i = 1; i < columns.length; i++) {
                            XAttribute attribute = eventMap.get(columns[i]);
                            // Templates in attributeMap are reused for every row, so writing a
                            // value into one directly would leak that value into later events.
                            if (i < limit && !values[i].trim().isEmpty()) {
                                // each event gets its own copy of the attribute
                                attribute = (XAttribute) attribute.clone();
                                eventMap.put(columns[i], attribute);
                                // Only the emptiness test trims, so the value keeps its spaces: "
                                // 12" in a discrete column makes Long.parseLong throw and is
                                // reported as malformed.
                                String value = values[i];
                                boolean error = false;
                                if (attribute instanceof XAttributeLiteral) {
                                    try {
                                        ((XAttributeLiteral) attribute).setValue(value);
                                    } catch (RuntimeException e) {
                                        error = true;
                                    }
                                } else if (attribute instanceof XAttributeDiscrete) {
                                    try {
                                        ((XAttributeDiscrete) attribute).setValue(Long.parseLong(value));
                                    } catch (RuntimeException e) {
                                        error = true;
                                    }
                                } else if (attribute instanceof XAttributeContinuous) {
                                    try {
                                        ((XAttributeContinuous) attribute).setValue(Double.parseDouble(value));
                                    } catch (RuntimeException e) {
                                        error = true;
                                    }
                                } else if (attribute instanceof XAttributeTimestamp) {
                                    // A null result from the converter is treated as a malformed
                                    // timestamp.
                                    Date timestamp = xsDateTimeConverter.parseXsDateTime(value);
                                    if (timestamp != null) {
                                        ((XAttributeTimestamp) attribute).setValue(timestamp);
                                    } else {
                                        error = true;
                                    }
                                } else if (attribute instanceof XAttributeBoolean) {
                                    // Only "true" and "false" are accepted, in any case. Text such
                                    // as "1" or "yes" counts as malformed.
                                    if (value != null && value.equalsIgnoreCase("true")) {
                                        ((XAttributeBoolean) attribute).setValue(true);
                                    } else if (value != null && value.equalsIgnoreCase("false")) {
                                        ((XAttributeBoolean) attribute).setValue(false);
                                    } else {
                                        error = true;
                                    }
                                } else if (attribute instanceof XAttributeID) {
                                    XID eventXID;
                                    try {
                                        // Event ids follow the same rule as trace ids: a value
                                        // that parses keeps its XID, anything else gets a random
                                        // one, and repeats within the trace are replaced.
                                        eventXID = XID.parse(value);
                                    } catch (RuntimeException e) {
                                        eventXID = new XID(UUID.randomUUID());
                                    }
                                    while (eventXIDList.contains(eventXID)) {
                                        eventXID = new XID(UUID.randomUUID());
                                    }
                                    eventXIDList.add(eventXID);
                                    try {
                                        ((XAttributeID) attribute).setValue(eventXID);
                                    } catch (RuntimeException e) {
                                        error = true;
                                    }
                                }
                                // The first malformed cell ends this log and all further reading.
                                // Because errors is set, parse then discards every log.
                                if (error) {
                                    errors = "Error while importing the file. \nMalformatted value: line " + lineNumber + ", column \"" + columns[i] + "\" \n" +
                                            "Please fix the problem and try again.";
                                    return;
                                }
                            } else {
                                // An empty cell removes the attribute from the event instead of
                                // leaving the unset template in place.
                                eventMap.remove(columns[i]);
                            }
                        }
                        // Extra cells past the header are ignored but noted: a 4-column header and
                        // a 6-cell row give "has 2 more value/s".
                        if (columns.length < values.length) {
                            String warning = "Line " + lineNumber + " has " + (values.length - columns.length) + " more value/s. \n\n";
                            warnings.append(warning);
                        }
                        XEvent event = xesFactory.createEvent(eventMap);
                        // trace is non-null here because the first data row of a log always
                        // differs from the initial null traceID and creates one.
                        trace.add(event);
                    }
                    // A log that read no data rows is dropped.
                    if (!log.isEmpty()) {
                        logList.add(log);
                    }
                    if (nextLog) {
                        // Each "+" separator adds one level of recursion, so nesting depth grows
                        // with the number of logs in the file.
                        generateXLogs(reader, logList, lineNumber);
                    }
                } else {
                    // Reached only when the extension manager holds no extension at all.
                    errors = "Error while checking column names on line " + lineNumber + ". \n" +
                            "No registered XES extensions found.";
                }
            }
        } catch (Error e) {
            // Only Error subclasses are caught here. Exceptions pass up to parse and its caller.
            errors = "Unable to parse the document. The document is no a valid CSV. \nPlease correct the document and try again.";
        }
    }
}
