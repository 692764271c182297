package com.dorveza.dravevan.money;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Helper class for working with list of Share Referral Options. Provides utility methods to decide
 * which share options to show and in what order.
 */
public class ReferralSharePreferenceManager {

    // Map to keep the desired order of share apps.
    static HashMap<String, Integer> shareOrder = new HashMap<>();
    // Maps share app names to the keys of their share text and image type.
    public static HashMap<String, String> shareIconKeys = new HashMap<>();

    static {
        // Order in which the share apps are shown.
        List<String> appOrder = new ArrayList<>();
        // Position in this list is the sort key: index 0 sorts first, so reordering these lines
        // reorders the share sheet.
        appOrder.add("WhatsApp");
        appOrder.add("Facebook");
        appOrder.add("Twitter");
        appOrder.add("Messaging");
        appOrder.add("Hangouts");
        appOrder.add("Messenger");
        appOrder.add("Gmail");
        appOrder.add("Google+");

        // "Copy Code" is the renamed "Copy to clipboard" entry; it must stay here or
        // filterShareOptions drops it.
        appOrder.add("Copy Code");

        appOrder.add("hike");
        appOrder.add("Viber");
        appOrder.add("Slack");
        appOrder.add("Evernote");

        // Each name maps to its list index; a duplicate name would keep only its last index.
        for (int i = 0; i < appOrder.size(); i++) {
            shareOrder.put(appOrder.get(i),i);
        }

        // "Copy Code" has no key here.
        shareIconKeys.put("WhatsApp","whatsapp");
        shareIconKeys.put("Facebook","facebook");
        shareIconKeys.put("Twitter","twitter");
        shareIconKeys.put("Messaging","messaging");
        shareIconKeys.put("Hangouts","hangouts");
        shareIconKeys.put("Messenger","facebook_messenger");
        shareIconKeys.put("Gmail","gmail");
        shareIconKeys.put("Google+","google_plus");


        shareIconKeys.put("hike","hike");
        shareIconKeys.put("Viber","viber");
        shareIconKeys.put("Slack","slack");
        shareIconKeys.put("Evernote","evernote");

    }

    /**
     * Utility method to:
     * 1) Take out unnecessary share options
     * 2) Rename these ShareOptionInfo objects to match their share name.
     * 3) Set the text to be shared and the image type for them
     *
     * @param shareOptions List of ShareOptionInfo objects that we have.
     *
     * @return The filtered ShareOptionInfo objects that have all the info required to share now.
     */
    public static List<ShareOptionInfo> filterShareOptions(List<ShareOptionInfo> shareOptions) {

        // A new list is built, so the caller's list is never reordered or shrunk.
        List<ShareOptionInfo> newShareOptions = new ArrayList<>();

        for (ShareOptionInfo option : shareOptions) {

            // Rename before the shareOrder lookup, since only the renamed name is a key.
            if (option.getName().equals("Copy to clipboard")) {
                option = new ShareOptionInfo("Copy Code", option.getIcon(), option.getPackageName());
            }

            // Messaging apps other than Facebook Messenger (com.facebook.orca) are shown as "Messaging".
            if ((option.getName().equals("Messenger") || option.getName().contains("Message")) && !option.getPackageName().equals("com.facebook.orca")) {
                option = new ShareOptionInfo("Messaging", option.getIcon(), option.getPackageName());
            }
            // Any name containing "hike" is folded into the single "hike" entry.
            if (option.getName().contains("hike")) {
                option = new ShareOptionInfo("hike", option.getIcon(), option.getPackageName());
            }

            // This is a good share option to display, add it.
            if (shareOrder.containsKey(option.getName())) {

                // Set its text (text to be shared) and image type
                option.setText(ReferralInfoManager.getInstance().getShareTextByApp().get(shareIconKeys.get(option.getName())));
                // A name without a shareIconKeys entry looks up a null key; "Copy Code" is one
                // such name.
                option.setImageType(ReferralInfoManager.getInstance().getImageTypeByApp().get(shareIconKeys.get(option.getName())));

                // The referral code overrides whatever share text was looked up for "Copy Code".
                if (option.getName().equals("Copy Code")) {
                    option.setText(ReferralInfoManager.getInstance().getReferralCode());
                }


                // An option is kept if it has text or an image type; it needs only one of the two.
                if (option.getText() == null && option.getImageType() == null) {
                    // If we don't have anything to share, don't show this option.
                    continue;
                }

                newShareOptions.add(option);
            }

        }


        // Now sort these options based on the map.
        Collections.sort(newShareOptions, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareOrder((ShareOptionInfo) o, (ShareOptionInfo) o1);
            }

            public int compareOrder(ShareOptionInfo o, ShareOptionInfo o1) {
                // Never returns 0, so options with the same name come out in no fixed relative
                // order; duplicates of one name still end up adjacent, which the dedup pass relies
                // on.
                return shareOrder.get(o.getName()) < shareOrder.get(o1.getName()) ? -1 : 1;
            }
        });

        // Now remove duplicates from the sorted list.
        List<Integer> indicesToSeel = new ArrayList<>();
        // Only neighbours are compared, so this relies on the sort placing equal names together.
        // An empty list gives size() - 1 = -1 and the loop is skipped.
        for (int i = 0; i < newShareOptions.size() - 1; i ++) {
            ShareOptionInfo option = newShareOptions.get(i);
            ShareOptionInfo nextOption = newShareOptions.get(i + 1);
            // Same name alone is not a duplicate: two apps renamed to "Messaging" with different
            // packages are both kept.
            if (option.getName().equals(nextOption.getName()) && option.getPackageName().equals(nextOption.getPackageName())) {
                // Duplicate
                indicesToSeel.add(i+1);
            }
        }

        // Remove from the back so the remaining indices stay valid.
        Collections.reverse(indicesToSeel);
        // intValue() picks remove(int) by position; remove(Integer) would look for an equal
        // element instead.
        for (Integer index : indicesToSeel) {
            newShareOptions.remove(index.intValue());
        }


        return newShareOptions;
    }
}
