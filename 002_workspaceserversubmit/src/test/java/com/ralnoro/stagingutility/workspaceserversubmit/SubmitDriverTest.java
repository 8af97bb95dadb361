package com.ralnoro.stagingutility.workspaceserversubmit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.WorkspaceServer;

/** Runs SubmitDriver in its own process, as a user does, against the stand-in workspace server. */
class SubmitDriverTest {
    private static WorkspaceServer server;

    @TempDir
    Path dir;

    @BeforeAll
    static void startServer() throws Exception {
        server = new WorkspaceServer(0, "sasdemo", "secret");
        server.start();
    }

    record Run(int exit, String out, String err) {
    }

    private Run submit(String password, String... sourceLines) throws Exception {
        // Files.write ends every line, the last one too, with the platform line separator.
        Path infile = Files.write(dir.resolve("job.sas"), List.of(sourceLines));
        return run("-wsHost", "localhost", "-wsPort", String.valueOf(server.getPort()), "-wsUser", "sasdemo", "-wsPass", password,
                "-infile", infile.toString(), "-sasLogFile", dir.resolve("job.log").toString());
    }

    private Run run(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), SubmitDriver.class.getName()));
        command.addAll(List.of(args));
        File out = dir.resolve("out").toFile(), err = dir.resolve("err").toFile();
        int exit = new ProcessBuilder(command).redirectOutput(out).redirectError(err).start().waitFor();
        return new Run(exit, Files.readString(out.toPath()), Files.readString(err.toPath()));
    }

    @Test
    void cleanFileExitsZeroAndAppendsItsLog() throws Exception {
        // This earlier content must still be at the start afterwards, which shows the driver
        // appends to the log instead of overwriting it.
        Files.writeString(dir.resolve("job.log"), "earlier run");
        Run run = submit("secret", "data _null_;", "run;");
        assertEquals(0, run.exit(), run.err());
        String log = Files.readString(dir.resolve("job.log"));
        assertTrue(log.startsWith("earlier run"), log);
        // The log has to end with the echoed source, each line numbered from 1 and followed by
        // spaces, with nothing after "run;".
        assertTrue(log.matches("(?s).*\\n1 +data _null_;\\n2 +run;"), log);
    }

    @Test
    void logLinesDecideTheOutcome() throws Exception {
        assertEquals(1, submit("secret", "%put WARNING: careful;").exit());

        // With an ERROR in the log the exit code is 2 and standard output stays empty, so the
        // result 7 is not printed.
        Run error = submit("secret", "%put ERROR: broken;", "%put STAGINGUTILITYRESULT=7;");
        assertEquals(2, error.exit());
        assertTrue(error.err().contains(dir.resolve("job.log").toString()), error.err());
        assertEquals("", error.out());

        // A warning together with a result still exits 0, and only the last value, 42, is printed,
        // followed by a line separator.
        Run result = submit("secret", "%put WARNING: careful;", "%put STAGINGUTILITYRESULT=first;", "%put STAGINGUTILITYRESULT=42;");
        assertEquals(0, result.exit(), result.err());
        assertEquals("42" + System.lineSeparator(), result.out());
    }

    @Test
    void refusedLogonExitsThree() throws Exception {
        assertEquals(3, submit("wrong", "run;").exit());
    }

    @Test
    void unknownOptionOrMissingInfileExitsOne() throws Exception {
        // An unknown option ends the run with exit code 1 and the usage on standard error.
        Run run = run("-bogus");
        assertEquals(1, run.exit());
        assertTrue(run.err().contains("Usage: SubmitDriver"), run.err());

        // A missing input file exits 1 before anything is written: standard error stays empty and
        // no job.log is created.
        Run missing = run("-wsHost", "localhost", "-wsPort", String.valueOf(server.getPort()), "-wsUser", "sasdemo", "-wsPass", "secret",
                "-infile", dir.resolve("none.sas").toString(), "-sasLogFile", dir.resolve("job.log").toString());
        assertEquals(1, missing.exit());
        assertTrue(missing.err().isEmpty() && Files.notExists(dir.resolve("job.log")), missing.err());
    }
}
