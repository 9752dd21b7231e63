/*
 * Describes one entry of a navigation drawer: title, header text, counter, an icon given as a
 * resource int or a URL, tab icons, and the content id and load string it carries. The isIconUrl
 * flag records which icon form is current. Constructors and the icon setters switch it, so
 * whichever of setIcon or setIconUrl runs last decides.
 */
package com.zalveza.first.cut.model;

public class NavDrawerItem {

    /**
     * The empty strings and "0" mean a fresh item returns non-null from getTitle, getHeaderTitle
     * and getCount unless a setter later passes null.
     */
    private String title = "";
    private String count = "0";
    private String headerTitle = "";
    private String contentId;
    private boolean isHeader = false;
    // boolean to set visiblity of the counter
    private boolean isCounterVisible = false;
    private int icon;
    /**
     * isIconUrl is not derived from icon or iconUrl. It changes only through constructors and
     * setters, so it can disagree with which field actually holds a value.
     */
    private boolean isIconUrl;
    private String iconUrl;
    /**
     * selectedIcon starts at 0 and is overwritten by setIcon, so call setSelectedIcon after
     * setIcon to keep a different selected drawable.
     */
    private int selectedIcon;
    private String uSTabIconUrl;
    private String sTabIconUrl;
    private int uSTabIconUrlL;
    private int sTabIconUrlL;
    private String loadUrl;
    private boolean isDynamic;

    public NavDrawerItem() {
    }

    /**
     * The header text fills title and headerTitle and also becomes contentId, while category_id
     * goes into loadUrl. setIcon copies drawable into selectedIcon and clears isIconUrl, and
     * isHeader stays false.
     */
    public NavDrawerItem(int drawable, String header, String category_id){
        this.setIcon(drawable);
        this.setTitle(header);
        this.setHeaderTitle(header);
        this.setLoadUrl(category_id);
        this.setContentId(header);
    }


    /**
     * The icon field is assigned directly rather than through setIcon, so selectedIcon stays 0
     * here.
     */
    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
        isIconUrl = false;
    }

    /**
     * count is stored as given, so passing null replaces the "0" default with null.
     */
    public NavDrawerItem(String title, int icon, boolean isCounterVisible, String count) {
        this.title = title;
        this.icon = icon;
        this.isCounterVisible = isCounterVisible;
        this.isIconUrl = false;
        this.count = count;
    }


    /**
     * This constructor sets only the URL form, so icon and selectedIcon remain 0.
     */
    public NavDrawerItem(String title, String iconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
        isIconUrl = true;
    }

    public NavDrawerItem(String title, String iconUrl, boolean isCounterVisible, String count) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.isCounterVisible = isCounterVisible;
        this.isIconUrl = true;
        this.count = count;
    }



    public String getuSTabIconUrl() {
        return uSTabIconUrl;
    }

    public void setuSTabIconUrl(String uSTabIconUrl) {
        this.uSTabIconUrl = uSTabIconUrl;
    }

    public String getsTabIconUrl() {
        return sTabIconUrl;
    }

    public void setsTabIconUrl(String sTabIconUrl) {
        this.sTabIconUrl = sTabIconUrl;
    }

    public int getuSTabIconUrlL() {
        return uSTabIconUrlL;
    }

    public void setuSTabIconUrlL(int uSTabIconUrlL) {
        this.uSTabIconUrlL = uSTabIconUrlL;
    }

    public int getsTabIconUrlL() {
        return sTabIconUrlL;
    }

    public void setsTabIconUrlL(int sTabIconUrlL) {
        this.sTabIconUrlL = sTabIconUrlL;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * This method and getCounterVisibility read the same flag, and both setIsCounterVisible and
     * setCounterVisibility write it, so either pair behaves identically.
     */
    public boolean isCounterVisible() {
        return isCounterVisible;
    }

    public void setIsCounterVisible(boolean isCounterVisible) {
        this.isCounterVisible = isCounterVisible;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String header) {
        this.headerTitle= header;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean isheader) {
        this.isHeader = isheader;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIcon() {
        return this.icon;
    }

    public String getCount() {
        return this.count;
    }

    public boolean getCounterVisibility() {
        return this.isCounterVisible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * For example, after setIconUrl("x") then setIcon(7), isIconUrl is false and selectedIcon is
     * 7, while iconUrl still holds "x".
     */
    public void setIcon(int icon) {
        this.icon = icon;
        selectedIcon = icon;
        isIconUrl = false;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCounterVisibility(boolean isCounterVisible) {
        this.isCounterVisible = isCounterVisible;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * icon is not cleared here, so switching back to the drawable needs setIcon or
     * setIsIconUrl(false).
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        this.isIconUrl = true;
    }

    public boolean isIconUrl() {
        return isIconUrl;
    }

    /**
     * This changes only the flag and leaves both icon and iconUrl as they were.
     */
    public void setIsIconUrl(boolean isIconUrl) {
        this.isIconUrl = isIconUrl;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    /**
     * The header constructor passes the category id in here, and the value is stored as is.
     */
    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public boolean isDynamic() {
        return isDynamic;
    }

    public void setDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }
}
