#!/bin/sh
# Stand-in cluster for the remote-operations harness. The cluster nodes are other machines; here
# this machine's own sshd, rshd (under inetd) and sudo, from Debian's packages, stand in for them:
# node1, node2 and node3 on 127.0.0.2-4, each in its own mount and UTS namespace with its own host
# name and private tmpfs mounts over /scratch and the work area, and the local node on 127.0.0.1.
# It also makes the harness user riuser (non-root, with sudo rights, a key pair, .rhosts and
# known_hosts for every name), testuser (password log-in) and testuser1-3, the shared directory and
# the fixed path of the CRS home stand-in. Run as root; running it again ends the servers the
# last run started, by their recorded process ids, and starts them with fresh private directories.
set -eu

here=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$here")
inputs=$top/src/main/resources/oracle/sysman/prov/remoteinterfaces/testinputs_lin.properties
prop() { sed -n "s/^$1=//p" "$inputs" | tail -n 1; }
RI_WORK=$(sed -n 's:.*<ri.work>\(.*\)</ri.work>.*:\1:p' "$top/pom.xml")
STATE=/run/ri-standin
LOGS=/var/log/ri-standin
RSHD_LINE='shell stream tcp nowait.100000 root /usr/sbin/in.rshd in.rshd'

# Starts the rsh server (inetd) in the background and then becomes the ssh server, both bound to
# one address, recording both process ids. Neither holds on to the caller's output.
serve()
{
  exec < /dev/null >> "$LOGS/servers.log" 2>&1
  printf '%s:%s\n' "$2" "$RSHD_LINE" > "$STATE/inetd-$1.conf"
  /usr/sbin/inetd -i "$STATE/inetd-$1.conf" &
  echo $! > "$STATE/inetd-$1.pid"
  exec /usr/sbin/sshd -D -E "$LOGS/sshd-$1.log" -o ListenAddress="$2" -o PidFile=none \
    -o PasswordAuthentication=yes -o MaxStartups=200 -o MaxSessions=200
}

# Inside a node's new namespaces: its host name, its private directories, then its servers.
if [ "${1:-}" = "--node" ]
then
  hostname "$2"
  mount -t tmpfs -o mode=1777 tmpfs /scratch
  mount -t tmpfs -o mode=1777 tmpfs "$RI_WORK"
  for i in 1 2 3 4 5 6 7
  do
    mkdir -m 1777 "$RI_WORK/$i"
  done
  serve "$2" "$3"
fi

[ "$(id -u)" = 0 ] || { echo "$0: run as root" >&2; exit 1; }

# Packages, installed without starting their services (the servers are started below).
need=
for p in openssh-server openssh-client sudo rsh-redone-server openbsd-inetd rsh-client unzip tar
do
  dpkg -s "$p" >/dev/null 2>&1 || need="$need $p"
done
if [ -n "$need" ]
then
  printf '#!/bin/sh\nexit 101\n' > /usr/sbin/policy-rc.d
  chmod 755 /usr/sbin/policy-rc.d
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q $need
  rm -f /usr/sbin/policy-rc.d
fi

# End what the last run started.
mkdir -p "$STATE" "$LOGS"
for f in "$STATE"/*.pid
do
  [ -f "$f" ] || continue
  pid=$(cat "$f")
  case "$(cat /proc/"$pid"/comm 2>/dev/null)" in
    sshd|inetd) kill "$pid" ;;
  esac
  rm -f "$f"
done
for f in 1 2 3 4 5 6 7 8 9 10
do
  pgrep -f "ri-standin/inetd-|sshd -D -E $LOGS" >/dev/null || break
  sleep 0.5
done

# Names: each node answers to its own loopback address.
local_name=$(hostname)
sed -i '/# ri-standin begin/,/# ri-standin end/d' /etc/hosts
{
  echo '# ri-standin begin'
  echo '127.0.0.2 node1 node1.example testnode1.example'
  echo '127.0.0.3 node2 node2.example'
  echo '127.0.0.4 node3'
  getent hosts "$local_name" >/dev/null || echo "127.0.0.1 $local_name"
  echo '# ri-standin end'
} >> /etc/hosts
names="localhost 127.0.0.1 $local_name node1 node1.example testnode1.example 127.0.0.2"
names="$names node2 node2.example 127.0.0.3 node3 127.0.0.4 1.1.1.1 2.2.2.2"

# Users: riuser runs the harness; testuser logs in by password; testuser1-3 by riuser's key.
for u in riuser testuser testuser1 testuser2 testuser3
do
  id "$u" >/dev/null 2>&1 || useradd -m -s /bin/bash "$u"
done
echo "riuser:$(prop SUDO_LOCAL_PASSWORD)" | chpasswd
echo 'testuser:<password>' | chpasswd
printf 'riuser ALL=(ALL:ALL) ALL\nDefaults:riuser lecture=never\n' > /etc/sudoers.d/ri-standin
chmod 440 /etc/sudoers.d/ri-standin

home=/home/riuser
install -d -m 700 -o riuser -g riuser "$home/.ssh"
[ -f "$home/.ssh/id_ed25519" ] || su riuser -c "ssh-keygen -q -t ed25519 -N '' -f $home/.ssh/id_ed25519"
for u in riuser testuser1 testuser2 testuser3
do
  install -d -m 700 -o "$u" -g "$u" "/home/$u/.ssh"
  install -m 600 -o "$u" -g "$u" "$home/.ssh/id_ed25519.pub" "/home/$u/.ssh/authorized_keys"
done
ssh-keygen -A >/dev/null
list=$(echo $names | tr ' ' ',')
for k in /etc/ssh/ssh_host_*_key.pub
do
  echo "$list $(cut -d' ' -f1,2 "$k")"
done > "$home/.ssh/known_hosts"
printf 'Host 1.1.1.1\n  HostName 127.0.0.2\nHost 2.2.2.2\n  HostName 127.0.0.3\n' > "$home/.ssh/config"
for n in $names
do
  echo "$n riuser"
done > "$home/.rhosts"
chown riuser:riuser "$home/.ssh/known_hosts" "$home/.ssh/config" "$home/.rhosts"
chmod 600 "$home/.ssh/config" "$home/.rhosts"

# Fixed paths that the test inputs name, and the build directory that riuser writes.
install -d -m 1777 "$(prop SHAREDPATH)" "$RI_WORK" /scratch
chmod 1777 "$(prop SHAREDPATH)" "$RI_WORK" /scratch
crshome=$(prop CRSHOME)
mkdir -p "$(dirname "$crshome")"
ln -sfn "$here/crshome" "$crshome"
install -d -o riuser -g riuser "$top/target"
chown -R riuser:riuser "$top/target"
su riuser -c "test -r '$top/pom.xml'" || echo "$0: riuser cannot read $top" >&2

# Each rsh call takes two ports below 1024 of this one machine (a cluster spreads them over its
# nodes), which closed connections would hold for a minute: keep few of those.
sysctl -q -w net.ipv4.tcp_max_tw_buckets=32

# The servers: the local node in this namespace, each other node in its own.
mkdir -p /run/sshd
( serve local 127.0.0.1 ) &
echo $! > "$STATE/sshd-local.pid"
n=1
for node in node1 node2 node3
do
  n=$((n + 1))
  unshare --mount --uts --propagation private "$0" --node "$node" "127.0.0.$n" &
  echo $! > "$STATE/sshd-$node.pid"
done

# Wait until every node answers.
for node in localhost node1 node2 node3
do
  i=0
  until su riuser -c "ssh -o BatchMode=yes $node true" 2>/dev/null
  do
    i=$((i + 1))
    [ $i -lt 40 ] || { echo "$0: $node does not answer" >&2; exit 1; }
    sleep 0.25
  done
done
echo "stand-in cluster up: node1-node3 on 127.0.0.2-4, the local node on 127.0.0.1"
