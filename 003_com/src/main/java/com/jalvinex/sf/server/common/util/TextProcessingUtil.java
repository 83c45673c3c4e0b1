package com.jalvinex.sf.server.common.util;

import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;
import com.galroto.ctf.base.text.StringUtil;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.types.ObjectKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pulls object ids out of free text, where ids are written inside square brackets as
 * comma-separated lists.
 */
public class TextProcessingUtil {


    private static String smObjectTypeMatchString = null;

    private static final char PROCESS_START_TOKEN = '[';
    private static final char PROCESS_STOP_TOKEN = ']';


    /*
     * Check whether a string is an object id: one of the known object type
     * prefixes followed by at least four digits. The pattern is built once
     * from the core service's prefix list and cached.
     */

    private static boolean looksLikeAGuid(String input) {
        // The pattern is built on the first call only, so prefixes added to the core service later
        // are not seen while this class stays loaded. For prefixes "ab" and "cd" the cached string
        // is "^(ab|cd)[0-9]{4,}$".
        if (smObjectTypeMatchString == null) {
            List objectTypePrefixList = ServiceUtil.getCoreService().getObjectTypePrefixList();
            StringBuffer prefixMatchString = new StringBuffer("^(");
            for (Iterator iter = objectTypePrefixList.iterator(); iter.hasNext(); ) {
                String prefix = (String) iter.next();
                prefixMatchString.append(prefix);
                if (iter.hasNext()) {
                    prefixMatchString.append("|");
                }
            }
            prefixMatchString.append(")[0-9]{4,}$");
            smObjectTypeMatchString = prefixMatchString.toString();
        }

        // String.matches must match the whole input and recompiles the pattern on every call.
        return input.matches(smObjectTypeMatchString);
    }

    /**
     * Returns "badids" as a List of trimmed strings and "goodids" as an ObjectKey array. For "see
     * [AB1234, x] and [cd56789]", goodids holds keys for "ab1234" and "cd56789" and badids holds
     * "x". Empty input gives an empty list and a zero-length array, and a null input throws
     * NullPointerException.
     */
    public static Map parseText(String inputString) {
        ApplicationRegistryService myAPRService = ServiceUtil.getApplicationRegistryService();
        String currentString = inputString;
        ArrayList<ObjectKey> guidList = new ArrayList<ObjectKey>();
        ArrayList<String> nonGuidList = new ArrayList<String>();
        HashMap result = new HashMap();


        // ...while there are still braces left in the input string...
        int startIndex = currentString.indexOf(PROCESS_START_TOKEN);
        while (startIndex != -1) {
            // The search for ']' starts at the '[', so "[a[b]" yields the operand "a[b".
            int stopIndex = currentString.indexOf(PROCESS_STOP_TOKEN, startIndex);

            // ...give up if there was a start token, but no stop token...
            if (stopIndex == -1) {
                // An unclosed '[' ends parsing, but ids already collected are still returned.
                break;
            }

            String operandString = currentString.substring(startIndex + 1,
                    stopIndex);
            // Dropping everything through the ']' makes the next search begin after this group.
            currentString = currentString.substring(stopIndex + 1);

            // ...extract the contents of the braced token...
            String[] tokenArray = operandString.split(",");

            // ...make sure the token wasn't empty
            for (int index = 0; index < tokenArray.length; index++) {
                String item = tokenArray[index].trim();
                // Blank items such as those in "[]" or "[a,,b]" are skipped.
                if (!StringUtil.isEmpty(item)) {
                    // Ids are matched and looked up in lower case, so "AB1234" counts as an id,
                    // while bad ids keep their original case.
                    if (looksLikeAGuid(item.toLowerCase())) {
                        guidList.add(myAPRService.getObjectKey(item.toLowerCase()));
                    } else {
                        nonGuidList.add(item);
                    }
                }

            }
            startIndex = currentString.indexOf(PROCESS_START_TOKEN);
        }

        result.put("badids", nonGuidList);
        result.put("goodids", guidList.toArray(new ObjectKey[guidList.size()]));

        return result;
    }


}
