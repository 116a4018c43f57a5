// Stand-in for the maker's commons library: a command.
package pl.com.norveno.android.libs.commons.commands;

public interface Command {
    void executeCommand();
}
