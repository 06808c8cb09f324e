package sander.bean;

/**
 * One candidate word: its pinyin_wl row id and count, and whether it came from a pinyin search
 * (fromPin) or was put together from several words for a long input (isFromLong).
 */
public class WordBean {
    private long id;
    private String word;
    private int count;
    private boolean fromPin;
    public boolean isFromLong;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFromPin() {
        return fromPin;
    }

    public void setFromPin(boolean fromPin) {
        this.fromPin = fromPin;
    }
}
